// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike the game's ServerPlayer, this one is always placed in the overworld, and system messages
 * go to the connection as a plain text-and-colour frame.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name, ServerGamePacketListenerImpl connection) {
        super(uuid, name, server.overworld());
        this.server = server;
        this.connection = connection;
    }

    public MinecraftServer getServer() { return server; }

    public void sendSystemMessage(Component message) {
        connection.sendMessage(message);
    }
}
