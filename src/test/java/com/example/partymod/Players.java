package com.example.partymod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The stand-in game as its players drive it from the console, for the job tests. */
public final class Players {
    public final Launcher game;

    public Players(Path dir, String... names) {
        game = new Launcher(dir, List.of(names));
    }

    /** Runs console commands in order and returns everything they printed. */
    public String run(String... commands) {
        StringBuilder printed = new StringBuilder();
        // Every printed line ends in a newline, so a test can check the last line with endsWith.
        for (String command : commands) game.run(command).forEach(line -> printed.append(line).append('\n'));
        return printed.toString();
    }

    /** The owner creates a party from the G screen and invites each member, who accepts; all screens end closed. */
    public void formParty(String owner, String... members) {
        run(owner + " key G", owner + " click Create party");
        for (String member : members) {
            run(owner + " click 240 65", owner + " type " + member, owner + " click Invite", member + " click Accept");
        }
        // ESCAPE closes the owner's party screen so the next commands start with no screen open.
        run(owner + " key ESCAPE");
    }

    /** Sends a payload as that player's client would, encoded with its codec; for what only a modified client sends. */
    public <T extends CustomPacketPayload> String send(String player, StreamCodec<ByteBuf, T> codec, T payload) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        // Bytes go out framed under the payload's own type id, as a client would send them.
        // Replies are joined without a trailing newline, unlike run.
        return String.join("\n", game.send(player, Connection.frame("payload", payload.type().id().toString(), ByteBufUtil.getBytes(buf))));
    }

    public static void assertPrinted(String printed, String... lines) {
        // The failure message is built only when the check fails, and shows the whole output.
        for (String line : lines) assertTrue(printed.contains(line), () -> "missing \"" + line + "\" in:\n" + printed);
    }
}
