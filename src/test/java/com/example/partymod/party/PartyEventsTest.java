/*
 * Checks the party's server-side effects. Damage between members and their tamed pets is
 * cancelled. Parties and owners persist through a server restart, and a relog or respawn keeps the
 * link. A kick made while offline still holds at the next login. A client that logs out drops its
 * party state until the server syncs it again. Setup forms a party of Alice and Bob and leaves
 * Carol out.
 */
package com.example.partymod.party;

import static com.example.partymod.Players.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.partymod.Players;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartyEventsTest {
    @TempDir
    Path dir;
    Players p;

    @BeforeEach
    void aliceAndBobFormAParty() {
        p = new Players(dir, "Alice", "Bob", "Carol");
        p.formParty("alice", "bob");
    }

    /**
     * Runs each attack as attacker, then target, with 2 damage, and expects the given outcome in
     * its output; a target such as wolf:bob names a pet owned by that player.
     */
    static void attacks(Players p, String outcome, String... attacks) {
        for (String attack : attacks) assertPrinted(p.run("server attack " + attack + " 2"), outcome);
    }

    @Test
    void matesAndTheirTamedPetsCannotBeHurtByTheParty() {
        // Cancelled hits leave health at 20/20, while Carol, outside the party, and animals with
        // no owner or owned by Carol take the 2 damage.
        assertPrinted(p.run("server attack alice bob 2"), "[server] Damage to Bob was cancelled: 20.0/20.0");
        attacks(p, " was cancelled: ", "alice wolf:bob", "alice horse:bob");
        attacks(p, " took 2.0 damage: ", "alice carol", "alice wolf:carol", "alice wolf", "alice horse");
        assertPrinted(p.run("server list"), "[server] Alice 20.0/20.0", "[server] Bob 20.0/20.0", "[server] Carol 18.0/20.0");
    }

    @Test
    void onlyPlayersOfOneLivingPartyAreSpared() {
        // Damage with no attacker still lands on a member.
        assertPrinted(p.run("server hurt bob 2"), "[server] Bob took 2.0 damage: 18.0/20.0");
        attacks(p, " took 2.0 damage: ", "carol alice", "carol wolf:alice");
        // Carol, in no party, has hits on herself and her own horse cancelled, while her hits on
        // Alice and Alice's wolf land; after Carol founds her own party, Alice's hit on her still
        // lands.
        attacks(p, " was cancelled: ", "carol carol", "carol horse:carol");
        p.run("carol key G", "carol click Create party", "carol key ESCAPE");
        attacks(p, " took 2.0 damage: ", "alice carol");
    }

    @Test
    void partiesAndOwnersSurviveARestart() {
        // The restart disconnects both clients; after reconnecting, Alice still has the owner's
        // Invite and ⚡ controls, and Bob sees neither.
        assertPrinted(p.run("server restart"), "[Alice] disconnected", "[Bob] disconnected");
        p.run("alice connect", "bob connect");
        assertPrinted(p.run("alice key G", "alice look"), "button \"Invite\"", "text \"Alice §a●\"", "text \"Bob §a●\"", "button \"⚡\"");
        String bob = p.run("bob key G", "bob look");
        assertPrinted(bob, "button \"Leave\"", "text \"Alice §a●\"", "text \"Bob §a●\"");
        assertFalse(bob.contains("Invite") || bob.contains("⚡"), bob);
    }

    @Test
    void relogAndRespawnFindTheParty() {
        p.run("bob quit", "bob connect");
        assertPrinted(p.run("bob key G", "bob look"), "button \"Leave\"", "text \"Alice §a●\"", "text \"Bob §a●\"");

        // While dead, Bob keeps his HUD row with an empty bar; respawning refills it to x 103, and
        // the damage guard still applies.
        assertPrinted(p.run("server kill bob", "alice look"), "[Alice] text \"Bob\"", "[Alice] fill 25,40 to 25,44 #FF55AA55");
        assertPrinted(p.run("server respawn bob", "alice look"), "[Alice] fill 25,40 to 103,44 #FF55AA55");
        assertPrinted(p.run("server attack alice bob 2"), "Damage to Bob was cancelled");
    }

    @Test
    void memberKickedWhileOfflineLogsInWithoutAParty() {
        p.run("bob quit", "alice key G");
        assertPrinted(p.run("alice look"), "text \"Bob §7○\"");
        // Kicking offline Bob works; at his next login he has no party, Alice can hurt him, and he
        // can be invited again.
        assertPrinted(p.run("alice click ⚡"), "[Alice] chat: Bob was kicked from the party.");

        p.run("bob connect");
        String bob = p.run("bob key G", "bob look");
        assertPrinted(bob, "button \"Create party\"");
        assertFalse(bob.contains("Leave"), bob);
        assertPrinted(p.run("server attack alice bob 2"), "Bob took 2.0 damage");
        assertPrinted(p.run("alice click 240 65", "alice type Bob", "alice click Invite"), "[Alice] chat: Invite sent to Bob.", "[Bob] screen: Party Invite");
    }

    @Test
    void loggingOutDropsTheClientsPartyStateUntilTheServerResyncs() {
        assertPrinted(p.run("alice key T", "alice click Group", "alice look"), "[Alice] text \"Group\" at 77,239 #FFFFFF");
        p.run("alice key ESCAPE", "alice quit", "alice connect");
        // After reconnecting, the HUD is rebuilt from the server's sync, but the Group tab choice
        // is gone, so Alice's line reaches Carol as public chat.
        assertPrinted(p.run("alice look"), "[Alice] text \"Alice\"", "[Alice] text \"Bob\"");
        assertPrinted(p.run("alice key T", "alice type hi", "alice key ENTER"), "[Carol] chat: <Alice> hi");
    }
}
