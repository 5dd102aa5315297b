// Stand-in for moze_intel.projecte.utils.WorldHelper (called members only).
package moze_intel.projecte.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class WorldHelper {
    private static final TagKey<Block> CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("minecraft", "crops"));

    private WorldHelper() {
    }

    /** Every block position whose block lies (partly) inside the box. */
    public static List<BlockPos> getPositionsInBox(AABB box) {
        List<BlockPos> positions = new ArrayList<>();
        int minX = (int) Math.floor(box.minX);
        int minY = (int) Math.floor(box.minY);
        int minZ = (int) Math.floor(box.minZ);
        int maxX = (int) Math.ceil(box.maxX) - 1;
        int maxY = (int) Math.ceil(box.maxY) - 1;
        int maxZ = (int) Math.ceil(box.maxZ) - 1;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    /** The loaded block entities inside the box that pass the filter. */
    public static List<BlockEntity> getBlockEntitiesWithinAABB(Level level, AABB box, Predicate<BlockEntity> predicate) {
        List<BlockEntity> found = new ArrayList<>();
        for (BlockPos pos : getPositionsInBox(box)) {
            if (isBlockLoaded(level, pos)) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null && predicate.test(blockEntity)) {
                    found.add(blockEntity);
                }
            }
        }
        return found;
    }

    public static boolean isBlockLoaded(Level level, BlockPos pos) {
        return level != null && level.isLoaded(pos);
    }

    public static boolean isCrop(BlockState state) {
        return state.is(CROPS);
    }
}
