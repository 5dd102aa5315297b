// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: the player's own 36 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, Player owner) {
        super(null, 0);
        this.owner = owner;
        // This stub holds only the main slots, at indexes 0 to 35, unlike Minecraft's 46-slot
        // player menu.
        for (int slot = 0; slot < 36; slot++) {
            addSlot(new Slot(inventory, slot, 8 + (slot % 9) * 18, slot < 9 ? 142 : 84 + (slot / 9 - 1) * 18));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return player == owner;
    }
}
