// Stand-in for moze_intel.projecte.api.proxy.IEMCProxy (called members only).
package moze_intel.projecte.api.proxy;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.emc.EMCMappingHandler;

import net.minecraft.world.item.ItemStack;

public interface IEMCProxy {
    IEMCProxy INSTANCE = EMCMappingHandler.PROXY;

    /** The EMC value of one item of the stack, 0 when it has none. */
    long getValue(ItemStack stack);

    long getValue(ItemInfo info);

    boolean hasValue(ItemInfo info);

    /** The form of the info that is kept in knowledge (here the info itself). */
    ItemInfo getPersistentInfo(ItemInfo info);
}
