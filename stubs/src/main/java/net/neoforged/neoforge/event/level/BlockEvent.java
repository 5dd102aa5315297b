// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockEvent (called members only).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

/** A game-bus event about a block at one position. */
public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Posted before a player breaks a block (state = the block being broken); cancelling keeps the block. */
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        public BreakEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }
    }

    /**
     * Posted after an entity placed a block (the snapshot's current state is the placed block); the host puts the
     * replaced state back when a listener cancels it.
     */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final BlockSnapshot blockSnapshot;
        private final Entity entity;

        public EntityPlaceEvent(BlockSnapshot blockSnapshot, Entity entity) {
            super(blockSnapshot.getLevel(), blockSnapshot.getPos(), blockSnapshot.getCurrentState());
            this.blockSnapshot = blockSnapshot;
            this.entity = entity;
        }

        public BlockSnapshot getBlockSnapshot() {
            return blockSnapshot;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
