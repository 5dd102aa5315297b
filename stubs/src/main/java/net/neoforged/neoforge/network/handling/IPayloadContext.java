// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (called members only).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the receiving side. */
public interface IPayloadContext {
    /** The player of the receiving side's connection: the sender on the server, the local player on the client. */
    Player player();

    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
