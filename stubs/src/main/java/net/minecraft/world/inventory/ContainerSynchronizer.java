// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerSynchronizer (the members the host's menu sync uses).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Where a menu sends its slot and data changes (the player's connection). */
public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
