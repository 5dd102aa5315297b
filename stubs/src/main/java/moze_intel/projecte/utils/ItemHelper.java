// Stand-in for moze_intel.projecte.utils.ItemHelper (called members only).
package moze_intel.projecte.utils;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ItemHelper {
    private ItemHelper() {
    }

    /** A copy of the stack with the given count (empty for a count of 0 or less). */
    public static ItemStack size(ItemStack stack, int size) {
        if (size <= 0 || stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack copy = stack.copy();
        copy.setCount(size);
        return copy;
    }

    /** How many items of the stack would not fit into the slots. */
    public static int simulateFit(List<ItemStack> inventory, ItemStack stack) {
        int remaining = stack.getCount();
        for (ItemStack slot : inventory) {
            if (remaining <= 0) {
                break;
            }
            if (slot.isEmpty()) {
                remaining -= Math.min(stack.getMaxStackSize(), remaining);
            } else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                int room = Math.max(0, slot.getMaxStackSize() - slot.getCount());
                remaining -= Math.min(room, remaining);
            }
        }
        return remaining;
    }
}
