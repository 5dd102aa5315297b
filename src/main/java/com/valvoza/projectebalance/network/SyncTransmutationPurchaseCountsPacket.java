/*
 * Sends a player's purchase counts per item id from server to client as one whole map. A
 * hand-written codec writes the entry count and then each id with its count, and decodes into a
 * fresh map. On the client thread the handler passes the map to the client purchase counts and
 * refreshes any open transmutation inventory.
 */
package com.valvoza.projectebalance.network;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.client.ProjectETransmutationClientRefresher;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class SyncTransmutationPurchaseCountsPacket implements CustomPacketPayload {

    public static final Type<SyncTransmutationPurchaseCountsPacket> TYPE = new Type<>(
            ProjectEBalanceCore.location("sync_transmutation_purchase_counts")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTransmutationPurchaseCountsPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public void encode(@NotNull RegistryFriendlyByteBuf buffer, @NotNull SyncTransmutationPurchaseCountsPacket packet) {
                    // Format is a VarInt size, then each id followed by an 8-byte long. Two
                    // entries give VarInt 2, id, long, id, long; an empty map writes only VarInt
                    // 0.
                    buffer.writeVarInt(packet.purchaseCounts.size());

                    for (Map.Entry<ResourceLocation, Long> entry : packet.purchaseCounts.entrySet()) {
                        ResourceLocation.STREAM_CODEC.encode(buffer, entry.getKey());
                        buffer.writeLong(entry.getValue());
                    }
                }

                @Override
                @NotNull
                public SyncTransmutationPurchaseCountsPacket decode(@NotNull RegistryFriendlyByteBuf buffer) {
                    // Reads exactly size pairs in the order they were written. If an id repeats in
                    // the stream, the last count wins.
                    int size = buffer.readVarInt();
                    Map<ResourceLocation, Long> purchaseCounts = new HashMap<>();

                    for (int i = 0; i < size; i++) {
                        ResourceLocation itemId = ResourceLocation.STREAM_CODEC.decode(buffer);
                        long count = buffer.readLong();
                        purchaseCounts.put(itemId, count);
                    }

                    // Goes through the constructor, which copies this map once more.
                    return new SyncTransmutationPurchaseCountsPacket(purchaseCounts);
                }
            };

    private final Map<ResourceLocation, Long> purchaseCounts;

    public SyncTransmutationPurchaseCountsPacket(Map<ResourceLocation, Long> purchaseCounts) {
        // Copying before wrapping means later changes to the caller's map do not reach the packet,
        // and the unmodifiable view keeps the handler from changing it. A null map throws from the
        // HashMap constructor.
        this.purchaseCounts = Collections.unmodifiableMap(new HashMap<>(purchaseCounts));
    }

    @Override
    @NotNull
    public Type<SyncTransmutationPurchaseCountsPacket> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // Counts are stored before the refresh so the redrawn inventory uses them.
            ProjectETransmutationClientPurchaseCounts.replaceAll(purchaseCounts);
            ProjectETransmutationClientRefresher.refreshOpenTransmutationInventory();
        });
    }
}
