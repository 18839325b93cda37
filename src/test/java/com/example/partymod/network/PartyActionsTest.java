/*
 * Exercises the party actions Create, Invite, Accept, Decline, Block, Leave and Kick among Alice,
 * Bob and Carol, mostly by clicking through the G screen and the invite screen. Each test starts
 * with three fresh players. send skips the screens and encodes a PartyActionPayload aimed at a
 * named player, which reaches server checks that no button offers, such as a plain member inviting
 * or kicking. Results are read from each client's chat lines, screen names and list entries. A
 * name followed by §a● is an online member and one followed by §7○ is offline.
 */
package com.example.partymod.network;

import static com.example.partymod.Players.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.partymod.Players;
import com.example.partymod.network.PartyActionPayload.Action;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartyActionsTest {
    /**
     * Opens G, creates a party, clicks 240,65 as formParty does before typing a name, types Bob
     * and presses Invite.
     */
    static final String[] INVITE_BOB = {"alice key G", "alice click Create party", "alice click 240 65", "alice type Bob", "alice click Invite"};

    @TempDir
    Path dir;
    Players players;

    @BeforeEach
    void start() {
        players = new Players(dir, "Alice", "Bob", "Carol");
    }

    /**
     * The target is named and turned into the name-based UUID of "OfflinePlayer:" plus that name,
     * the id offline-mode Minecraft gives the player; the payload's text field stays empty.
     */
    String send(String from, Action action, String target) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + target).getBytes());
        return players.send(from, PartyActionPayload.STREAM_CODEC, new PartyActionPayload(action, id, ""));
    }

    @Test
    void createRebuildsTheScreenToTheInPartyLayout() {
        String printed = players.run("alice key G", "alice click Create party", "alice look");
        // Creating a party rebuilds the open screen in place into the owner's layout, with an edit
        // box, Invite and Leave, and Alice listed as online.
        assertPrinted(printed, "[Alice] chat: Party created.", "[Alice] edit box (focused)", "[Alice] button \"Invite\"",
                "[Alice] button \"Leave\"", "[Alice] text \"Alice §a●\"");
        assertFalse(printed.contains("Create party"));
    }

    @Test
    void inviteOpensTheInviteScreenNamingTheOwner() {
        String printed = players.run(INVITE_BOB) + players.run("bob look");
        assertPrinted(printed, "[Alice] chat: Invite sent to Bob.", "[Bob] screen: Party Invite",
                "[Bob] text \"Alice invites you to a party\"");
        // Splitting at Bob's full-window fill gives two pieces, so the invite screen's background
        // is drawn once.
        assertEquals(1, printed.split("\\[Bob] fill 0,0 to 480,270").length - 1);
        assertFalse(printed.contains("[Carol]"));
    }

    @Test
    void invitesAreRefusedForEmptyUnknownOrPartiedNamesOrNonOwners() {
        players.run("alice key G", "alice click Create party");
        // Invite with an empty name does nothing and prints no chat line.
        assertFalse(players.run("alice click Invite").contains("chat: "));

        assertPrinted(players.run("alice click 240 65", "alice type Dave", "alice click Invite"), "[Alice] chat: Player not found.");

        // Bob founds his own party first, so Alice's invite is refused and no invite screen opens
        // for him.
        String partied = players.run("bob key G", "bob click Create party", "alice click 240 65", "alice type Bob", "alice click Invite");
        assertPrinted(partied, "[Alice] chat: Bob is already in a party.");
        assertFalse(partied.contains("Party Invite"));

        players.run("alice click 240 65", "alice type Carol", "alice click Invite", "carol click Accept");
        String member = players.run("carol key G", "carol look");
        assertPrinted(member, "[Carol] button \"Leave\"", "[Carol] text \"Alice §a●\"");
        // A plain member sees Leave but no edit box and no Invite button, so send tries the invite
        // that the screen does not offer.
        assertFalse(member.contains("edit box") || member.contains("\"Invite\""), member);
        assertPrinted(send("Carol", Action.INVITE, "Bob"), "[Carol] chat: Only the party owner can invite players.");
    }

    @Test
    void acceptPutsBothInEachOthersList() {
        players.run(INVITE_BOB);
        String printed = players.run("bob click Accept", "alice look", "bob key G", "bob look");
        assertPrinted(printed, "[Bob] chat: You joined the party.", "[Alice] text \"Bob §a●\"", "[Bob] text \"Alice §a●\"");
    }

    @Test
    void acceptIsRefusedWithoutAnInviteOrWithTheInviterOffline() {
        players.run(INVITE_BOB);
        // Carol was never invited, so her accept finds no party and she does not join.
        assertPrinted(send("Carol", Action.ACCEPT, "Alice"), "[Carol] chat: Party not found.");
        assertFalse(players.run("alice look").contains("Carol"));

        // Alice quits before Bob accepts, so the accept fails and Bob stays outside any party.
        assertPrinted(players.run("alice quit", "bob click Accept", "bob key G", "bob look"),
                "[Bob] chat: The player who invited you is offline.", "[Bob] button \"Create party\"");
    }

    @Test
    void declineClosesTheInviteScreenAndSendsNothing() {
        players.run(INVITE_BOB);
        String printed = players.run("bob click Decline", "alice look");
        assertPrinted(printed, "[Bob] screen: none", "[Alice] text \"Alice §a●\"");
        // Declining sends nothing: no chat appears on either side and Bob never enters Alice's
        // list.
        assertFalse(printed.contains("chat: ") || printed.contains("Bob §"), printed);
    }

    @Test
    void blockedInvitesOpenNothingUntilUnblocked() {
        players.run(INVITE_BOB);
        players.run("bob click Block");
        String blocked = players.run("alice click 240 65", "alice type Bob", "alice click Invite");
        // Alice is still told the invite was sent, but Bob, who blocked her, sees nothing.
        assertPrinted(blocked, "[Alice] chat: Invite sent to Bob.");
        assertFalse(blocked.contains("[Bob]"), blocked);

        assertPrinted(players.run("bob key G", "bob click Blocked players", "bob look"), "[Bob] screen: Blocked Players", "[Bob] text \"Alice\"");
        String unblocked = players.run("bob click Unblock", "bob look");
        assertPrinted(unblocked, "[Bob] text \"No blocked players\"");
        assertFalse(unblocked.contains("\"Alice\""));

        players.run("bob click Close", "bob key ESCAPE");
        // Once Alice is unblocked, Bob gets the invite screen again.
        assertPrinted(players.run("alice click 240 65", "alice type Bob", "alice click Invite"), "[Bob] screen: Party Invite");
    }

    @Test
    void leavingUpdatesOthersPassesOwnershipAndEndsTheParty() {
        players.formParty("alice", "bob", "carol");
        players.run("alice key G", "bob key G", "carol key G");
        // A member who leaves is announced to the rest and drops out of their lists.
        String member = players.run("carol click Leave", "alice look", "carol look");
        assertPrinted(member, "[Carol] chat: You left the party.", "[Alice] chat: Carol left the party.",
                "[Bob] chat: Carol left the party.", "[Alice] text \"Bob §a●\"", "[Carol] button \"Create party\"");
        assertFalse(member.contains("Carol §"), member);

        // When the owner leaves, the remaining member is made owner and gets the owner's edit box.
        String owner = players.run("alice click Leave", "bob look");
        assertPrinted(owner, "[Bob] chat: Alice left the party.", "[Bob] chat: You are now the party owner.", "[Bob] edit box");
        assertFalse(owner.contains("Alice §"), owner);

        // The last member leaving ends the party and brings back the Create party button.
        assertPrinted(players.run("bob click Leave", "bob look"), "[Bob] chat: You left the party.", "[Bob] button \"Create party\"");
    }

    @Test
    void leavingWhileTheOwnerIsOfflineUpdatesTheOnlineMates() {
        players.formParty("alice", "bob", "carol");
        // Bob is offline when Alice leaves; Carol's HUD drops Alice and starts with herself, and
        // her list keeps Bob as offline.
        String hud = players.run("bob quit", "alice key G", "alice click Leave", "carol look");
        assertPrinted(hud, "[Carol] chat: Alice left the party.", "[Carol] text \"Carol\" at 24,2");
        assertFalse(hud.contains("text \"Alice\""), hud);
        String list = players.run("carol key G", "carol look");
        assertPrinted(list, "[Carol] text \"Bob §7○\"", "[Carol] text \"Carol §a●\"");
        assertFalse(list.contains("Alice §"), list);
    }

    @Test
    void kickEmptiesTheMembersView() {
        players.formParty("alice", "bob", "carol");
        // The point 308,179 lands on the ⚡ kick button in Bob's row; Bob is told, and no Bob entry
        // remains in Alice's list.
        String printed = players.run("bob key G", "alice key G", "alice click 308 179", "bob look", "alice look");
        assertPrinted(printed, "[Bob] chat: You were kicked from the party.", "[Alice] chat: Bob was kicked from the party.",
                "[Bob] button \"Create party\"", "[Alice] text \"Carol §a●\"");
        assertFalse(printed.contains("Bob §"), printed);
    }

    @Test
    void offlineMembersCanBeKickedButOnlyByTheOwner() {
        players.formParty("alice", "bob", "carol");
        // For offline Carol the ⚡ button sits at 300,193, so a click at 308,199 falls on it; the
        // kick succeeds and Carol reconnects without a party.
        assertPrinted(players.run("carol quit", "alice key G", "alice look"), "[Alice] text \"Carol §7○\"", "[Alice] button \"⚡\" at 300,193");
        String offline = players.run("alice click 308 199", "alice look");
        assertPrinted(offline, "[Alice] chat: Carol was kicked from the party.");
        assertFalse(offline.contains("Carol §"), offline);
        assertPrinted(players.run("carol connect", "carol key G", "carol look"), "[Carol] button \"Create party\"");

        // Bob is a plain member, so his kick of Alice is refused and both stay listed.
        assertPrinted(send("Bob", Action.KICK, "Alice"), "[Bob] chat: Only the party owner can kick players.");
        assertPrinted(players.run("alice look"), "[Alice] text \"Alice §a●\"", "[Alice] text \"Bob §a●\"");
    }
}
