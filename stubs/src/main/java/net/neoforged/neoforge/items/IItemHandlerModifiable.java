// Stand-in for NeoForge's net.neoforged.neoforge.items.IItemHandlerModifiable (called members only).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Item storage whose slots can also be overwritten. */
public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
