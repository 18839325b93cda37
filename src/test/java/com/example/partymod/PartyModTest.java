/*
 * Starts a server with clients for Alice and Bob and checks four things from end to end: the mod
 * loads on every side, G opens the party screen and Close shuts it, the mod's config entry opens
 * its settings screen, and a player who quits drops off the server's player list.
 */
package com.example.partymod;

import static com.example.partymod.Players.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartyModTest {
    @TempDir
    Path dir;

    @Test
    void theModLoadsOnEverySideAndGOpensThePartyScreen() {
        Players players = new Players(dir, "Alice", "Bob");
        // Three loaded lines are expected, one from the server and one from each of the two
        // clients.
        assertEquals(3, players.game.started.stream().filter(line -> line.endsWith("Party Mod loaded with custom config screen.")).count());

        assertPrinted(players.run("alice key G", "alice look"), "[Alice] screen: Party",
                "sprite minecraft:social_interactions/background", "button \"Create party\"", "button \"Blocked players\"", "button \"Close\"");
        assertPrinted(players.run("alice click Close"), "[Alice] screen: none");
        String settings = players.run("alice config partysystem", "alice look");
        assertPrinted(settings, "[Alice] screen: Party System Settings");
        // Splitting at the full-window 480×270 fill gives two pieces, so the settings background
        // is drawn exactly once.
        assertEquals(1, settings.split("fill 0,0 to 480,270").length - 1);

        String left = players.run("alice quit", "server list");
        assertPrinted(left, "[server] Alice left the game", "[server] Bob 20.0/20.0");
        assertFalse(left.contains("[server] Alice 20.0"));
    }
}
