/*
 * Applies the shared passive upkeep to the Harvest Goddess Band. It charges every server tick and
 * exposes two checks that report whether the band's inventory-tick and use effects are cancelled.
 * Both checks delegate to ProjectEPassiveUpkeepService with the same spec, so they agree with the
 * tick-side payment state.
 */
package com.valvoza.projectebalance.harvestgoddess;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEHarvestGoddessBandService {

  /**
   * Unlike the amulet and ring specs, both trailing flags are true here. Their effect is decided
   * inside the upkeep service.
   */
  private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
      "harvest_goddess_band",
      "Harvest Goddess Band",
      ProjectEBalanceConfig::getHarvestGoddessPassiveEmcCost,
      ProjectEBalanceConfig::getHarvestGoddessPassiveChargeIntervalTicks,
      ProjectEHarvestGoddessBandService::isHarvestGoddessBand,
      true,
      true);

  private ProjectEHarvestGoddessBandService() {
  }

  /**
   * Any result is discarded, because this item syncs no client state of its own.
   */
  public static void onServerPlayerTick(ServerPlayer player) {
    ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
  }

  /**
   * Inventory ticks can come from any holder, and only players pay upkeep, so other entities never
   * have the effect cancelled.
   */
  public static boolean shouldCancelProjectEHarvestGoddessInventoryTick(ItemStack stack, Entity entity) {
    if (entity instanceof Player player) {
      return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
    }
    return false;
  }

  public static boolean shouldCancelProjectEHarvestGoddessUse(ItemStack stack, Player player) {
    return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
  }

  /**
   * Matches by item identity against the registered band.
   */
  private static boolean isHarvestGoddessBand(ItemStack stack) {
    return stack.getItem() == PEItems.HARVEST_GODDESS_BAND.get();
  }
}
