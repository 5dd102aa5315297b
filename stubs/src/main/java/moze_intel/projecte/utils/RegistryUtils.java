// Stand-in for moze_intel.projecte.utils.RegistryUtils (called members only).
package moze_intel.projecte.utils;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RegistryUtils {
    private RegistryUtils() {
    }

    /** A holder of the block entity type, for tag checks. */
    public static Holder<BlockEntityType<?>> getBEHolder(BlockEntityType<?> type) {
        return Holder.direct(type);
    }
}
