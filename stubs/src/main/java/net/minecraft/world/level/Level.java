// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, block entities and entities in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, GameRules gameRules) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.gameRules = gameRules;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    /** Every chunk of the stand-in world is loaded unless the host unloaded it with setChunkLoaded. */
    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(ChunkPos.asLong(pos));
    }

    /** Host plumbing: unloads (or loads again) the chunk holding pos; its blocks stay stored. */
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(ChunkPos.asLong(pos));
        } else {
            unloadedChunks.add(ChunkPos.asLong(pos));
        }
    }

    /**
     * Reports every chunk as ticking, unlike Minecraft, which answers from the chunk's loading and
     * ticking status.
     */
    public boolean shouldTickBlocksAt(long chunkPos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Replaces the block; the old state's onRemove runs and an EntityBlock gets its new block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags only reach sendBlockUpdated, so no neighbour updates, onPlace calls or light
        // changes happen here, unlike Minecraft, where the flags choose which of these run.
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        old.onRemove(this, key, state, false);
        Block block = state.getBlock();
        if (block instanceof EntityBlock entityBlock && !blockEntities.containsKey(key)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(key, state);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        } else if (blockEntities.get(key) != null) {
            blockEntities.get(key).setBlockState(state);
        }
        sendBlockUpdated(key, old, state, flags);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The capability of the block at pos, as its block entity's registered provider answers it (or null). */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        // Only the block entity goes to the provider, so a block without one gets no capability
        // here, unlike NeoForge, which also asks providers registered for the block itself.
        return capability.getCapability(getBlockEntity(pos), context);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity previous = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /**
     * Does nothing, while Minecraft marks the chunk holding pos as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** Block updates go to clients; the stand-in client reads the server world directly. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** There is no audio in the stand-in. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /**
     * Drops the event, unlike Minecraft, which hands it to game event listeners.
     */
    public void gameEvent(Entity entity, Holder<GameEvent> event) {
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> result = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    /** Runs the ticker of every block entity whose block gives one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : getBlockEntities()) {
            if (blockEntity.isRemoved()) {
                continue;
            }
            BlockPos pos = blockEntity.getBlockPos();
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, blockEntity);
                }
            }
        }
    }
}
