// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** This side's registered payloads: each is encoded with its StreamCodec and handled on the other side. */
public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<String, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id().toString(), new Registration<>(codec, handler));
    }

    @SuppressWarnings("unchecked")
    public static byte[] encode(CustomPacketPayload payload) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) PAYLOADS.get(payload.type().id().toString());
        ByteBuf buf = Unpooled.buffer();
        registration.codec().encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /**
     * Decodes and handles a received payload. Work it enqueues runs on the side's main thread, and
     * a failure there is printed, as NeoForge logs it.
     */
    @SuppressWarnings("unchecked")
    public static void handle(String id, byte[] bytes, Supplier<Player> player, Executor mainThread, Consumer<String> out) {
        Registration<CustomPacketPayload> registration = (Registration<CustomPacketPayload>) PAYLOADS.get(id);
        registration.handler().handle(registration.codec().decode(Unpooled.wrappedBuffer(bytes)), new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> work = CompletableFuture.runAsync(task, mainThread);
                work.exceptionally(e -> {
                    out.accept("error handling " + id + ": " + e.getCause());
                    return null;
                });
                return work;
            }

            @Override
            public Player player() { return player.get(); }
        });
    }
}
