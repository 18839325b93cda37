/*
 * Checks the party HUD that Alice sees, built from the health and effects the server syncs for her
 * mates. Its Show HUD and Static rows toggles are saved in
 * clients/Alice/config/partysystem-client.toml. The Edit HUD screen drags or nudges the HUD and
 * stores its position as fractions of the 480×270 window. Results are read from Alice's look
 * output and from that file. One test builds a second Players on the same directory to show that
 * the settings outlast a restart.
 */
package com.example.partymod.client;

import static com.example.partymod.Players.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.partymod.Players;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartyHudTest {
    @TempDir
    Path dir;

    Players aliceAndBob() {
        Players players = new Players(dir, "Alice", "Bob");
        players.formParty("alice", "bob");
        return players;
    }

    String config() throws IOException {
        return Files.readString(dir.resolve("clients/Alice/config/partysystem-client.toml"));
    }

    @Test
    void matesHealthAndEffectsReachTheParty() {
        Players players = aliceAndBob();
        // The expected bar ends fit a 78-pixel bar that starts at x 25 and scales with health out
        // of 20. At 14 health, 14/20 of 78 is 54.6, cut to 54, so the bar ends at 79. After
        // healing to 18 it is 70.2, so 95. At 0 it ends at 25.
        assertPrinted(players.run("server hurt bob 6", "alice look"), "fill 25,40 to 79,44 #FF55AA55");
        assertPrinted(players.run("server heal bob 4", "alice look"), "fill 25,40 to 95,44 #FF55AA55");
        // Icons step 18 pixels to the right, and speed, which lasts longer, comes before haste.
        assertPrinted(players.run("server effect bob minecraft:haste 300", "server effect bob minecraft:speed 600 1", "alice look"),
                "sprite minecraft:mob_effect/speed at 24,49", "sprite minecraft:mob_effect/haste at 42,49");
        assertFalse(players.run("server milk bob", "alice look").contains("mob_effect"));
        assertPrinted(players.run("server kill bob", "alice look"), "fill 25,40 to 25,44 #FF55AA55");
    }

    @Test
    void hudListsSelfFirstThenOnlineMatesAndFollowsTheSettings() {
        Players players = new Players(dir, "Alice", "Bob", "Carol");
        // Bob owns this party, yet Alice's own row still comes first, followed by her mates 26
        // pixels apart.
        players.formParty("bob", "alice", "carol");
        assertPrinted(players.run("alice look"), "text \"Alice\" at 24,2", "text \"Bob\" at 24,28", "text \"Carol\" at 24,54");
        // A mate who goes offline loses his HUD row.
        assertFalse(players.run("carol quit", "alice look").contains("text \"Carol\""));

        players.run("alice key I", "alice click Static rows: OFF", "alice click Done");
        // With static rows off, Bob's row moves from y 28 to y 42.
        assertPrinted(players.run("alice look"), "text \"Alice\" at 24,2", "text \"Bob\" at 24,42");
        players.run("alice key I", "alice click Show HUD: ON", "alice click Done");
        // With Show HUD off, no texture under skins/ is drawn at all.
        assertFalse(players.run("alice look").contains("skins/"));
    }

    @Test
    void configScreenTogglesAreSavedAndHoldAfterRestart() throws IOException {
        Players players = new Players(dir, "Alice");
        assertPrinted(players.run("alice key I", "alice click Static rows: OFF", "alice look"),
                "[Alice] screen: Party System Settings", "button \"Static rows: ON\"", "button \"Show HUD: ON\"");
        assertPrinted(config(), "staticPlayerRows = true");
        assertPrinted(players.run("alice click Show HUD: ON", "alice look"), "button \"Static rows: ON\"", "button \"Show HUD: OFF\"");
        assertPrinted(config(), "showPartyHUD = false");
        assertPrinted(players.run("alice click Done"), "[Alice] screen: none");
        // Done returns to the screen the settings were opened from, here the G party screen, and
        // does not close to none.
        assertTrue(players.run("alice key G", "alice config partysystem", "alice click Done").endsWith("[Alice] screen: Party\n"));

        // A fresh Players on the same directory reads the saved file, so both toggles keep their
        // values.
        assertPrinted(new Players(dir, "Alice").run("alice config partysystem", "alice look"),
                "button \"Static rows: ON\"", "button \"Show HUD: OFF\"");
    }

    @Test
    void hudEditorMovesTheHudAndSavesItAsFractions() throws IOException {
        Players players = aliceAndBob();
        assertPrinted(players.run("alice config partysystem", "alice click Edit HUD", "alice look"),
                "[Alice] screen: Edit Party HUD", "fill 2,0 to 104,56 #40FFFFFF");
        players.run("alice drag 10 10 110 60", "alice key RIGHT", "alice key DOWN");
        // The drag moves the HUD by 100,50 and the two arrow keys add 4 each, taking its corner
        // from 4,2 to 108,56; 108/480 is 0.225 and 56/270 is 0.2074….
        assertPrinted(config(), "hudXFactor = 0.225", "hudYFactor = 0.2074074074074074");
        // With the corner at 108,56 the names start 20 pixels to its right, at x 128, and their
        // rows are 26 apart.
        assertPrinted(players.run("alice key ESCAPE", "alice look"), "[Alice] screen: none", "text \"Alice\" at 128,56", "text \"Bob\" at 128,82");
        assertPrinted(players.run("alice key I", "alice click Edit HUD", "alice key I"), "[Alice] screen: Edit Party HUD", "[Alice] screen: none");
    }

    @Test
    void hudEditorKeepsTheHudOnScreen() {
        Players players = aliceAndBob();
        players.run("alice config partysystem", "alice click Edit HUD");
        // This drag starts at 300,200, outside the 2,0 to 104,56 area the editor outlines, so the
        // HUD stays at its default with the name at 24,2.
        assertPrinted(players.run("alice drag 300 200 10 10", "alice look"), "text \"Alice\" at 24,2");
        // Dragging to the bottom right stops where the name reaches 400,170, and the arrow keys
        // cannot push it further; dragging to 0,0 pins the corner there, with the name 20 pixels
        // to its right.
        assertPrinted(players.run("alice drag 10 10 470 260", "alice look"), "text \"Alice\" at 400,170");
        assertPrinted(players.run("alice key RIGHT", "alice key DOWN", "alice look"), "text \"Alice\" at 400,170");
        assertPrinted(players.run("alice drag 390 180 0 0", "alice look"), "text \"Alice\" at 20,0");
        assertPrinted(players.run("alice key LEFT", "alice key UP", "alice look"), "text \"Alice\" at 20,0");
    }

    @Test
    void mateEffectsCountDownByWallClockWithoutANewSync() throws InterruptedException {
        Players players = aliceAndBob();
        assertPrinted(players.run("server effect bob minecraft:speed 20", "server effect bob minecraft:haste 600", "alice look"),
                "mob_effect/haste at 24,49", "mob_effect/speed at 42,49");
        Thread.sleep(1100);
        // After 1.1 seconds the short speed effect has gone from Alice's HUD while the server list
        // still shows it on Bob, so the removal comes from the client's own countdown.
        String later = players.run("alice look", "server list");
        assertPrinted(later, "mob_effect/haste at 24,49", "[server] Bob 20.0/20.0 minecraft:speed(");
        assertFalse(later.contains("mob_effect/speed"));
    }

    @Test
    void effectsSortInfiniteFirstThenLongestThenById() {
        Players players = aliceAndBob();
        for (String who : new String[] {"alice", "bob"}) {
            players.run("server effect " + who + " minecraft:speed 600", "server effect " + who + " minecraft:haste 599",
                    "server effect " + who + " minecraft:jump_boost 900", "server effect " + who + " minecraft:regeneration -1");
        }
        // Both players get the same four effects. Regeneration, at -1, counts as infinite and
        // leads, and each player's row must come out in the same order at the 18-pixel steps.
        assertPrinted(players.run("alice look"),
                "regeneration at 24,23", "jump_boost at 42,23", "haste at 60,23", "speed at 78,23",
                "regeneration at 24,63", "jump_boost at 42,63", "haste at 60,63", "speed at 78,63");
    }
}
