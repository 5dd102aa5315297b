// Stand-in for moze_intel.projecte.api.item.IPedestalItem (the members the pedestal and its mixins use).
package moze_intel.projecte.api.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** An item that acts while it sits on an active dark matter pedestal. */
public interface IPedestalItem {
    /** Runs one pedestal tick; answers whether the pedestal should be marked changed. */
    boolean updateInPedestal(ItemStack stack, Level level, BlockPos pos, BlockEntity pedestal);

    List<Component> getPedestalDescription();
}
