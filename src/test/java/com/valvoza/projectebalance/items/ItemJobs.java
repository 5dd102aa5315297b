package com.valvoza.projectebalance.items;

import com.valvoza.projectebalance.StandInGame;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Shared setup: a player standing alone at x, and a Klein Star (the paid state) in its main inventory. */
final class ItemJobs {
    private ItemJobs() {
    }

    static ServerPlayer join(String name, int x) {
        ServerPlayer player = StandInGame.join(name);
        player.setPos(x, 64, 0);
        return player;
    }

    static void leave(ServerPlayer player) {
        player.getServer().getPlayerList().removePlayer(player);
    }

    static ItemStack giveStar(ServerPlayer player, long emc) {
        ItemStack star = new ItemStack(PEItems.KLEIN_STAR_EIN.get());
        star.set(PEDataComponentTypes.STORED_EMC, emc);
        // Slot 20 is outside the hotbar, so the star is never the selected item that a use call
        // reads from the hand.
        player.getInventory().setItem(20, star);
        return star;
    }

    static long emc(ItemStack star) {
        // A star with no stored-EMC component reads as 0.
        return star.getOrDefault(PEDataComponentTypes.STORED_EMC, 0L);
    }
}
