// Stand-in for NeoForge's net.neoforged.neoforge.items.IItemHandler (called members only).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Slotted item storage. */
public interface IItemHandler {
    int getSlots();

    /** The stack in the slot; callers must not change it. */
    ItemStack getStackInSlot(int slot);

    /** Puts as much of the stack into the slot as fits and returns what is left (nothing changes when simulating). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount items out of the slot and returns them (nothing changes when simulating). */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
