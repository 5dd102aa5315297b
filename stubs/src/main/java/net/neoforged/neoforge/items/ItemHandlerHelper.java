// Stand-in for NeoForge's net.neoforged.neoforge.items.ItemHandlerHelper (called members only).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /**
     * Inserts the stack, first topping up slots that already hold the same item, then into empty slots; returns what
     * did not fit (nothing changes when simulating).
     */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) {
            return stack;
        }
        ItemStack remaining = stack;
        for (int slot = 0; slot < inventory.getSlots() && !remaining.isEmpty(); slot++) {
            ItemStack inSlot = inventory.getStackInSlot(slot);
            if (!inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, remaining)) {
                remaining = inventory.insertItem(slot, remaining, simulate);
            }
        }
        for (int slot = 0; slot < inventory.getSlots() && !remaining.isEmpty(); slot++) {
            if (inventory.getStackInSlot(slot).isEmpty()) {
                remaining = inventory.insertItem(slot, remaining, simulate);
            }
        }
        return remaining;
    }
}
