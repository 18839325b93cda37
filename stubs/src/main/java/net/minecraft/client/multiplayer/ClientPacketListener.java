// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.common.UsernameCache;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The client's end of the connection, with the tab list the server sent. */
public class ClientPacketListener {
    private final Consumer<byte[]> out;
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    public ClientPacketListener(Consumer<byte[]> out) {
        this.out = out;
    }

    public PlayerInfo getPlayerInfo(UUID uuid) {
        return players.get(uuid);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return players.values();
    }

    /** Replaces the tab list; the names are remembered as a single-player client shares the server's cache. */
    public void setPlayers(Map<UUID, String> online) {
        players.clear();
        online.forEach((uuid, name) -> {
            players.put(uuid, new PlayerInfo(new GameProfile(uuid, name)));
            UsernameCache.setUsername(uuid, name);
        });
    }

    public void send(CustomPacketPayload payload) {
        out.accept(Connection.frame("payload", payload.type().id().toString(), NetworkRegistry.encode(payload)));
    }

    public void sendChat(String message) {
        out.accept(Connection.frame("chat", message));
    }

    public void sendCommand(String command) {
        out.accept(Connection.frame("command", command));
    }

    public void sendFrame(byte[] frame) {
        out.accept(frame);
    }
}
