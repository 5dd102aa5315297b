/*
 * Persists, for each dimension and collector tier, the single recorded collector position, as
 * world saved data. All dimensions share one instance stored in the overworld's data storage. Each
 * mutator calls setDirty so the change is written on the next save.
 */
package com.valvoza.projectebalance.collector;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ProjectECollectorPlacementSavedData extends SavedData {
    private static final String DATA_NAME = "projecterebalanced_collector_placements";
    private static final String TAG_PLACEMENTS = "Placements";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";

    /**
     * Keys look like "minecraft:overworld|mk2": the dimension id, a bar, then the tier's
     * persistent id.
     */
    private final Map<String, BlockPos> collectorPositionsByKey = new HashMap<>();

    /**
     * Any level resolves to the overworld's storage, so records for the Nether or the End live in
     * the same map. The instance is loaded from disk or created empty on first use.
     */
    public static ProjectECollectorPlacementSavedData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        ProjectECollectorPlacementSavedData::new,
                        ProjectECollectorPlacementSavedData::load,
                        null),
                DATA_NAME);
    }

    /**
     * Missing Placements data yields an empty compound and so an empty map. Absent X, Y or Z
     * values read as 0.
     */
    public static ProjectECollectorPlacementSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        ProjectECollectorPlacementSavedData data = new ProjectECollectorPlacementSavedData();
        CompoundTag placementsTag = tag.getCompound(TAG_PLACEMENTS);
        for (String key : placementsTag.getAllKeys()) {
            CompoundTag positionTag = placementsTag.getCompound(key);
            data.collectorPositionsByKey.put(key, readBlockPos(positionTag));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag placementsTag = new CompoundTag();
        for (Map.Entry<String, BlockPos> entry : collectorPositionsByKey.entrySet()) {
            placementsTag.put(entry.getKey(), writeBlockPos(entry.getValue()));
        }
        tag.put(TAG_PLACEMENTS, placementsTag);
        return tag;
    }

    public BlockPos getCollectorPosition(ResourceLocation dimensionId, ProjectECollectorTier tier) {
        return collectorPositionsByKey.get(createKey(dimensionId, tier));
    }

    /**
     * Overwrites any earlier position for the same dimension and tier. The position is stored
     * immutable so a caller's mutable position cannot change it later.
     */
    public void setCollectorPosition(ResourceLocation dimensionId, ProjectECollectorTier tier, BlockPos position) {
        collectorPositionsByKey.put(createKey(dimensionId, tier), position.immutable());
        setDirty();
    }

    /**
     * Returns whether a record existed. setDirty is skipped when nothing was removed.
     */
    public boolean removeCollectorPosition(ResourceLocation dimensionId, ProjectECollectorTier tier) {
        BlockPos removed = collectorPositionsByKey.remove(createKey(dimensionId, tier));
        if (removed == null) {
            return false;
        }
        setDirty();
        return true;
    }

    /**
     * Removes only when the record still equals position, so a newer record at another spot
     * survives. With no record, equals(null) is false and nothing changes.
     */
    public boolean removeCollectorPositionIfMatches(
            ResourceLocation dimensionId,
            ProjectECollectorTier tier,
            BlockPos position) {
        String key = createKey(dimensionId, tier);
        BlockPos recordedPosition = collectorPositionsByKey.get(key);
        if (!position.equals(recordedPosition)) {
            return false;
        }

        collectorPositionsByKey.remove(key);
        setDirty();
        return true;
    }

    /**
     * Changing this format or a tier's persistent id would leave existing saved keys unmatched.
     */
    private static String createKey(ResourceLocation dimensionId, ProjectECollectorTier tier) {
        return dimensionId + "|" + tier.getPersistentId();
    }

    private static CompoundTag writeBlockPos(BlockPos position) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_X, position.getX());
        tag.putInt(TAG_Y, position.getY());
        tag.putInt(TAG_Z, position.getZ());
        return tag;
    }

    private static BlockPos readBlockPos(CompoundTag tag) {
        return new BlockPos(tag.getInt(TAG_X), tag.getInt(TAG_Y), tag.getInt(TAG_Z));
    }
}
