// Stand-in for NeoForge's net.neoforged.neoforge.common.util.BlockSnapshot (called members only).
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block position in a level. */
public final class BlockSnapshot {
    /**
     * Keeps no captured state, unlike NeoForge's BlockSnapshot.
     */
    private final Level level;
    private final BlockPos pos;

    private BlockSnapshot(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public static BlockSnapshot create(Level level, BlockPos pos) {
        return new BlockSnapshot(level, pos.immutable());
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The state the level holds at the position now. */
    public BlockState getCurrentState() {
        return level.getBlockState(pos);
    }
}
