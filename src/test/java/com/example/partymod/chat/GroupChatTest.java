/*
 * Drives the chat screen's Global and Group tabs with Alice and Bob in a party and Carol outside
 * it. Each test starts from the party formed in setup. say types a line into chat and sends it,
 * while sendRaw skips the screen and posts the group-message payload directly, as only a modified
 * client would. The tests check who receives which line, with what prefix and colour, and when
 * chat falls back to global.
 */
package com.example.partymod.chat;

import static com.example.partymod.Players.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.partymod.Players;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupChatTest {
    @TempDir
    Path dir;
    Players p;

    @BeforeEach
    void aliceAndBobFormAParty() {
        p = new Players(dir, "Alice", "Bob", "Carol");
        p.formParty("alice", "bob");
    }

    String say(String who, String text) {
        return p.run(who + " key T", who + " type " + text, who + " key ENTER");
    }

    /**
     * Picks the Group tab and closes chat; the choice holds for later messages until Global is
     * clicked or the party is left.
     */
    void aliceInGroupMode() {
        p.run("alice key T", "alice click Group", "alice key ESCAPE");
    }

    String sendRaw(String who, String text) {
        return p.send(who, SendGroupMessagePayload.STREAM_CODEC, new SendGroupMessagePayload(text));
    }

    @Test
    void inAPartyTheChatScreenHasGlobalAndGroupTabs() {
        // Global starts selected, with the opaque white outline and white label, and Group has the
        // dimmer pair; clicking Group swaps them and keeps the edit box focused.
        assertPrinted(p.run("alice key T", "alice look"), "outline at 8,234 size 52x18 #FFFFFFFF", "text \"Global\" at 16,239 #FFFFFF",
                "outline at 66,234 size 52x18 #80AAAAAA", "text \"Group\" at 77,239 #AAAAAA");
        assertPrinted(p.run("alice click Group", "alice look"), "edit box (focused)", "text \"Global\" at 16,239 #AAAAAA",
                "outline at 66,234 size 52x18 #FFFFFFFF", "text \"Group\" at 77,239 #FFFFFF");

        // The point 92,243 lies where the Group tab sits for party members (66 to 118 across, 234
        // to 252 down), but Carol is in no party, so the tab is not drawn and the click leaves
        // Global selected.
        String alone = p.run("carol key T", "carol click 92 243", "carol look");
        assertPrinted(alone, "outline at 8,234 size 52x18 #FFFFFFFF", "text \"Global\" at 16,239 #FFFFFF");
        assertFalse(alone.contains("Group"));
    }

    @Test
    void aGroupMessageReachesOnlyThePartyWithTheLocalizedPrefix() {
        aliceInGroupMode();
        String sent = say("alice", "hi team");
        assertPrinted(sent, "[Alice] chat: [Party] Alice: hi team (#00AA00)", "[Bob] chat: [Party] Alice: hi team (#00AA00)");
        assertFalse(sent.contains("[Carol]") || sent.contains("<Alice>"));
    }

    @Test
    void groupModeHidesGlobalChatButNotWhispersOrCommands() {
        aliceInGroupMode();
        // With Alice in group mode, Carol's public line reaches Bob but not Alice, while whispers
        // still get through in both directions.
        String global = say("carol", "hello all");
        assertPrinted(global, "[Bob] chat: <Carol> hello all");
        assertFalse(global.contains("[Alice]"));
        assertPrinted(say("carol", "/msg alice psst"), "[Alice] chat: Carol whispers to you: psst (#FFAA00)");
        assertPrinted(say("alice", "/msg bob yo"), "[Bob] chat: Alice whispers to you: yo (#FFAA00)");

        p.run("alice key T", "alice click Global", "alice key ESCAPE");
        assertPrinted(say("carol", "again"), "[Alice] chat: <Carol> again");
    }

    @Test
    void leavingThePartySwitchesBackToGlobalChat() {
        aliceInGroupMode();
        p.run("alice key G", "alice click Leave", "alice key ESCAPE");
        assertPrinted(say("carol", "hi"), "[Alice] chat: <Carol> hi");
        assertPrinted(say("alice", "back"), "[Carol] chat: <Alice> back");
    }

    @Test
    void theServerRelaysOnlyFromMembersAndOnlyToOnlineOnes() {
        // The server itself rejects a group message from a player outside any party and forwards
        // nothing to Alice or Bob.
        String refused = sendRaw("Carol", "let me in");
        assertPrinted(refused, "[Carol] chat: You are not in a party.");
        assertFalse(refused.contains("[Alice]") || refused.contains("[Bob]"));

        p.run("alice quit");
        // With Alice offline, the message still goes out and is echoed only to Bob, the one online
        // member.
        assertPrinted(sendRaw("Bob", "anyone?"), "[Bob] chat: [Party] Bob: anyone?");
    }
}
