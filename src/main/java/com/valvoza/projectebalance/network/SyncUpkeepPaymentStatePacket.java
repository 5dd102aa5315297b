/*
 * Tells a client whether the upkeep for one key has been paid. The server-side send helper builds
 * it, and on arrival the client thread records the key and flag in the client upkeep states.
 */
package com.valvoza.projectebalance.network;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.client.ProjectEClientUpkeepStates;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncUpkeepPaymentStatePacket(String key, boolean paid) implements CustomPacketPayload {

    public static final Type<SyncUpkeepPaymentStatePacket> TYPE = new Type<>(
            ProjectEBalanceCore.location("sync_upkeep_payment_state")
    );

    /**
     * Wire order is the key as a UTF-8 string, then one boolean, matching the record's component
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncUpkeepPaymentStatePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    SyncUpkeepPaymentStatePacket::key,
                    ByteBufCodecs.BOOL,
                    SyncUpkeepPaymentStatePacket::paid,
                    SyncUpkeepPaymentStatePacket::new
            );

    @Override
    @NotNull
    public Type<SyncUpkeepPaymentStatePacket> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // enqueueWork runs the update on the main client thread, not on the network thread.
        context.enqueueWork(() -> ProjectEClientUpkeepStates.setPaid(key, paid));
    }
}
