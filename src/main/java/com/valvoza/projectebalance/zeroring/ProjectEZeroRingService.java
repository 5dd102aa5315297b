/*
 * Applies passive EMC upkeep to the zero ring through the shared upkeep service. It also decides
 * whether the ring's inventory tick or its use should be cancelled. onServerPlayerTick charges the
 * upkeep, and both cancel checks query the same service with the same spec, so they follow the
 * ring's payment state.
 */
package com.valvoza.projectebalance.zeroring;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEZeroRingService {
    private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
        "zero_ring",
        "Zero Ring",
        ProjectEBalanceConfig::getZeroRingPassiveEmcCost,
        ProjectEBalanceConfig::getZeroRingPassiveChargeIntervalTicks,
        ProjectEZeroRingService::isZeroRing,
        false,
        false
    );

    private ProjectEZeroRingService() {
    }

    public static void onServerPlayerTick(ServerPlayer player) {
        ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
    }

    public static boolean shouldCancelProjectEZeroInventoryTick(ItemStack stack, Entity entity, int slot) {
        // Non-player holders and slots outside the hotbar return false, so their inventory tick is
        // never cancelled here.
        if (!(entity instanceof Player player)
            || slot < 0
            || slot >= Inventory.getSelectionSize()) {
            return false;
        }

        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
    }

    /**
     * Unlike the inventory tick check, use is checked with no slot limit.
     */
    public static boolean shouldCancelProjectEZeroUse(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
    }

    private static boolean isZeroRing(ItemStack stack) {
        return stack.getItem() == PEItems.ZERO_RING.get();
    }
}
