/*
 * Registers each payload this mod uses, three from server to client and one from client to server,
 * each with its codec and a handler that forwards to the payload's own handle method. The static
 * send helpers each build one packet and pass it to PacketDistributor. They need register to have
 * run for that payload type during the registration event.
 */
package com.valvoza.projectebalance.network;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseSavedData;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ProjectEBalanceCoreNetwork {

    /**
     * Version string given to the registrar and shared by all four payloads below.
     */
    private static final String PROTOCOL_VERSION = "9";

    /**
     * Holds only static members, so it has no instances.
     */
    private ProjectEBalanceCoreNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // playToClient marks these three as server-to-client; their handlers update client-side
        // state.
        registrar.playToClient(
                SyncTransmutationPurchaseCountsPacket.TYPE,
                SyncTransmutationPurchaseCountsPacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );

        registrar.playToClient(
                SyncTransmutationCostSettingsPacket.TYPE,
                SyncTransmutationCostSettingsPacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );

        registrar.playToClient(
                SyncUpkeepPaymentStatePacket.TYPE,
                SyncUpkeepPaymentStatePacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );

        // The only client-to-server payload; its handle checks the sender before acting.
        registrar.playToServer(
                DMPedestalActivationPacket.TYPE,
                DMPedestalActivationPacket.STREAM_CODEC,
                (payload, context) -> payload.handle(context)
        );

        ProjectEBalanceCore.LOGGER.info("ProjectEBalanceCoreNetwork registered");
    }

    public static void sendTransmutationPurchaseCounts(
            ServerPlayer player,
            ProjectETransmutationPurchaseSavedData data
    ) {
        // The snapshot is taken at send time, and the packet's constructor copies it again, so
        // later changes to the saved data do not alter what was sent.
        Map<ResourceLocation, Long> snapshot = data.createSnapshot();
        PacketDistributor.sendToPlayer(player, new SyncTransmutationPurchaseCountsPacket(snapshot));
    }

    public static void sendTransmutationCostSettings(ServerPlayer player) {
        PacketDistributor.sendToPlayer(
                player,
                new SyncTransmutationCostSettingsPacket(ProjectEBalanceConfig.getTransmutationPurchaseCostSettings())
        );
    }

    public static void sendUpkeepPaymentState(ServerPlayer player, String key, boolean paid) {
        PacketDistributor.sendToPlayer(player, new SyncUpkeepPaymentStatePacket(key, paid));
    }

    /**
     * Called on the client. The server decides whether to act after its own load and distance
     * checks.
     */
    public static void sendDMPedestalActivationRequest(BlockPos pos, boolean requestStart) {
        PacketDistributor.sendToServer(new DMPedestalActivationPacket(pos, requestStart));
    }
}
