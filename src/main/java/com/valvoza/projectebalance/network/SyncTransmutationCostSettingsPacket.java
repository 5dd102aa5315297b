/*
 * Sends the transmutation cost settings from server to client. Only the difficulty travels, as its
 * enum constant name. The client rebuilds a settings object from it, stores that in the cache and
 * refreshes any open transmutation inventory.
 */
package com.valvoza.projectebalance.network;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.client.ProjectETransmutationClientRefresher;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostSettings;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostSettingsCache;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class SyncTransmutationCostSettingsPacket implements CustomPacketPayload {

    public static final Type<SyncTransmutationCostSettingsPacket> TYPE = new Type<>(
            ProjectEBalanceCore.location("sync_transmutation_cost_settings")
    );

    /**
     * The encoder writes only getDifficulty().name(), and the decoder parses that string and wraps
     * the result in a new settings object. So the difficulty is all that reaches the client.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncTransmutationCostSettingsPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    packet -> packet.settings.getDifficulty().name(),
                    difficulty -> new SyncTransmutationCostSettingsPacket(
                            new ProjectETransmutationCostSettings(ProjectETransmutationPurchaseDifficulty.parse(difficulty))
                    )
            );

    private final ProjectETransmutationCostSettings settings;

    public SyncTransmutationCostSettingsPacket(ProjectETransmutationCostSettings settings) {
        // A null argument becomes DEFAULT, so the encoder always has a settings object to read
        // from.
        this.settings = settings == null ? ProjectETransmutationCostSettings.DEFAULT : settings;
    }

    @Override
    @NotNull
    public Type<SyncTransmutationCostSettingsPacket> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            // The cache is updated before the refresh so the redrawn inventory reads the new
            // settings.
            ProjectETransmutationCostSettingsCache.setSynchronizedSettings(settings);
            ProjectETransmutationClientRefresher.refreshOpenTransmutationInventory();
        });
    }
}
