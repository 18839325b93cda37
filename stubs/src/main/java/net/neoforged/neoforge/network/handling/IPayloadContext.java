// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** Where a payload was received: the work queue of that side's main thread and the player concerned. */
public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);

    /** On the server the sending player, on a client the local player. */
    Player player();
}
