// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the integrated client's side of a server level.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A client-side level (isClientSide) whose blocks and block entities are read from the server level it shows. */
public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel.dimension(), true, serverLevel.getGameRules());
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Reads the server level directly, unlike Minecraft's ClientLevel.
        return serverLevel.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return serverLevel.getBlockEntity(pos);
    }
}
