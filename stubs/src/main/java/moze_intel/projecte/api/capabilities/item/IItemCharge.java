// Stand-in for moze_intel.projecte.api.capabilities.item.IItemCharge (called members only).
package moze_intel.projecte.api.capabilities.item;

import net.minecraft.world.item.ItemStack;

public interface IItemCharge {
    int getCharge(ItemStack stack);
}
