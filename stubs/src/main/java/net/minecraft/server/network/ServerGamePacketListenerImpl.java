// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The server's end of one client's connection. */
public class ServerGamePacketListenerImpl {
    private final Consumer<byte[]> out;

    public ServerGamePacketListenerImpl(Consumer<byte[]> out) {
        this.out = out;
    }

    public void send(CustomPacketPayload payload) {
        out.accept(Connection.frame("payload", payload.type().id().toString(), NetworkRegistry.encode(payload)));
    }

    public void sendMessage(Component message) {
        TextColor color = message.getStyle().getColor();
        out.accept(Connection.frame("message", message.getString(), color == null ? -1 : color.getValue()));
    }

    public void sendFrame(byte[] frame) {
        out.accept(frame);
    }
}
