// Stand-in for moze_intel.projecte.utils.EMCHelper (called members only).
package moze_intel.projecte.utils;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;

import net.minecraft.world.item.ItemStack;

public final class EMCHelper {
    private EMCHelper() {
    }

    /**
     * Adds amount to the fraction of EMC the stack still owes and answers the whole EMC now due,
     * keeping the remaining fraction on the stack.
     */
    public static long removeFractionalEMC(ItemStack stack, double amount) {
        double unprocessed = stack.getOrDefault(PEDataComponentTypes.UNPROCESSED_EMC, 0.0D) + amount;
        long whole = (long) unprocessed;
        stack.set(PEDataComponentTypes.UNPROCESSED_EMC, unprocessed - whole);
        return whole;
    }
}
