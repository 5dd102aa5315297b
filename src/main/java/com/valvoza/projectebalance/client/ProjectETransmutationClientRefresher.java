/*
 * After a sync, tells the open transmutation screen's inventory to recompute its client targets.
 * The inventory is reached through the SlotOutputAccessor view of the first SlotOutput found in
 * the player's current menu.
 */
package com.valvoza.projectebalance.client;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.mixin.projecte.SlotOutputAccessor;

import moze_intel.projecte.gameObjs.container.inventory.TransmutationInventory;
import moze_intel.projecte.gameObjs.container.slots.transmutation.SlotOutput;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class ProjectETransmutationClientRefresher {
    private ProjectETransmutationClientRefresher() {
    }

    public static void refreshOpenTransmutationInventory() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no local player there is no open menu to refresh.
        if (minecraft.player == null) {
            return;
        }

        AbstractContainerMenu menu = minecraft.player.containerMenu;
        for (Slot slot : menu.slots) {
            // Menus without a SlotOutput are not transmutation menus and are left untouched.
            if (slot instanceof SlotOutput slotOutput) {
                TransmutationInventory inventory = ((SlotOutputAccessor) slotOutput).projectebalancecore$getInventory();
                inventory.updateClientTargets(false);
                ProjectEBalanceCore.LOGGER.info("ProjectE transmutation client targets refreshed after purchase-count sync");
                // All output slots share one inventory, so one refresh and one log line are
                // enough.
                return;
            }
        }
    }
}
