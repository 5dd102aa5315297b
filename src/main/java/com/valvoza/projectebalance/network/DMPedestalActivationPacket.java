/*
 * Carries a client's request to start or stop the pedestal block entity at a position to the
 * server. The handler defers the work to the server thread, where the position and the player's
 * distance are checked before the startup service is called.
 */
package com.valvoza.projectebalance.network;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalStartupService;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record DMPedestalActivationPacket(BlockPos pos, boolean requestStart) implements CustomPacketPayload {

    public static final Type<DMPedestalActivationPacket> TYPE = new Type<>(ProjectEBalanceCore.location("dm_pedestal_activation"));

    /**
     * Wire order is the position first, then one boolean, and the constructor reference reads them
     * back in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DMPedestalActivationPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    DMPedestalActivationPacket::pos,
                    ByteBufCodecs.BOOL,
                    DMPedestalActivationPacket::requestStart,
                    DMPedestalActivationPacket::new
            );

    @Override
    @NotNull
    public Type<DMPedestalActivationPacket> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Only a server-side player passes this check, so handling this packet on the client does
        // nothing.
        if (context.player() instanceof ServerPlayer serverPlayer) {
            context.enqueueWork(() -> handleOnServer(serverPlayer));
        }
    }

    private void handleOnServer(ServerPlayer player) {
        Level level = player.level();

        // Stops before reading the block entity when the chunk at this position is not loaded.
        if (!level.isLoaded(pos)) {
            return;
        }

        // Distance is measured to the block's center. 64.0 is a squared distance, so any player
        // more than 8 blocks away is ignored; for example, 9 blocks straight up gives 81.0.
        if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > 64.0D) {
            return;
        }

        // When another block entity, or none, is at the position, the request is dropped with no
        // reply.
        if (level.getBlockEntity(pos) instanceof DMPedestalBlockEntity pedestal) {
            if (requestStart) {
                ProjectEDMPedestalStartupService.requestStart(pedestal);
            } else {
                ProjectEDMPedestalStartupService.requestStop(pedestal);
            }
        }
    }
}
