// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType (the kinds of click the host handles).
package net.minecraft.world.inventory;

/**
 * Minecraft also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
