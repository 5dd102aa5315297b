// Stand-in for NeoForge's net.neoforged.neoforge.items.wrapper.PlayerMainInvWrapper (what the players' item handler
// capability answers).
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Item handler over a player's main inventory (hotbar and the 27 slots above it). */
public class PlayerMainInvWrapper extends ItemStackHandler {
    private final Inventory inventory;

    /**
     * Inserting sets no pop animation, unlike NeoForge.
     */
    public PlayerMainInvWrapper(Inventory inventory) {
        super(inventory.items);
        this.inventory = inventory;
    }

    @Override
    protected void onContentsChanged(int slot) {
        inventory.setChanged();
    }
}
