// Stand-in for moze_intel.projecte.api.capabilities.item.IItemEmcHolder (called members plus consumeFuel's plumbing).
package moze_intel.projecte.api.capabilities.item;

import moze_intel.projecte.api.capabilities.block_entity.IEmcStorage;

import net.minecraft.world.item.ItemStack;

/** An item that stores EMC on its stack, such as a Klein Star. */
public interface IItemEmcHolder {
    /** Takes up to toExtract EMC out of the stack and answers how much was (or would be) taken. */
    long extractEmc(ItemStack stack, long toExtract, IEmcStorage.EmcAction action);

    long getStoredEmc(ItemStack stack);
}
