// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor (called members only).
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Sends payloads: each one is encoded with its registered codec into a netty buffer, decoded again, and the copy is
 * handed to its registered handler.
 */
public final class PacketDistributor {
    /** The server player standing for the connected client (the sender of server-bound payloads), or null. */
    private static volatile ServerPlayer connectedPlayer;

    private PacketDistributor() {
    }

    /** Host plumbing: the server player of the connected client, or null when no client is connected. */
    public static void setConnectedPlayer(ServerPlayer player) {
        connectedPlayer = player;
    }

    /**
     * Sends a client-bound payload to the player; only the connected client's player has a client here to receive it.
     * The handler's context answers that player.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Payloads to any other player are dropped here; NeoForge sends to that player's
        // connection.
        if (player == connectedPlayer) {
            deliver(payload, NetworkRegistry.Flow.CLIENTBOUND, player);
        }
    }

    /** Sends a server-bound payload from the connected client; the handler's context answers its server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = connectedPlayer;
        if (sender == null) {
            throw new IllegalStateException("No client connected to send " + payload.type().id() + " from");
        }
        deliver(payload, NetworkRegistry.Flow.SERVERBOUND, sender);
    }

    private static void deliver(CustomPacketPayload payload, NetworkRegistry.Flow flow, Player contextPlayer) {
        NetworkRegistry.Registration<?> registration = NetworkRegistry.find(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        if (registration.flow() != flow) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is registered " + registration.flow()
                    + ", not " + flow);
        }
        handle(registration, payload, contextPlayer);
    }

    private static <T extends CustomPacketPayload> void handle(NetworkRegistry.Registration<T> registration,
                                                               CustomPacketPayload payload, Player contextPlayer) {
        @SuppressWarnings("unchecked")
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec();
        // The mod's payloads carry no registry-bound data, so the buffer gets no registries.
        ByteBuf bytes = Unpooled.buffer();
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes, RegistryAccess.EMPTY);
            codec.encode(buffer, cast(payload));
            T copy = codec.decode(buffer);
            if (bytes.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + registration.id() + " left " + bytes.readableBytes()
                        + " bytes unread");
            }
            // The handler runs before the send returns; NeoForge hands the payload over the
            // network.
            registration.handler().handle(copy, new Context(contextPlayer));
        } finally {
            bytes.release();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T cast(CustomPacketPayload payload) {
        return (T) payload;
    }

    /** The receiving side's context; work runs at once on the calling thread, which is the host's main thread. */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs at once on any thread; NeoForge queues the work for the main thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
