/*
 * Applies the shared passive upkeep to the Ignition Ring. It charges on each server tick and
 * routes four separate effect checks, for inventory tick, use, projectile and fire protection,
 * through one upkeep query. Because they share that query, all four effects are allowed or denied
 * together for a given stack and player.
 */
package com.valvoza.projectebalance.ignitionring;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEIgnitionRingService {

  /**
   * Key "ignition_ring" identifies this upkeep, and the cost and interval are read through config
   * method references.
   */
  private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
      "ignition_ring",
      "Ignition Ring",
      ProjectEBalanceConfig::getIgnitionRingPassiveEmcCost,
      ProjectEBalanceConfig::getIgnitionRingPassiveChargeIntervalTicks,
      ProjectEIgnitionRingService::isIgnitionRing,
      false,
      false);

  private ProjectEIgnitionRingService() {
  }

  public static void onServerPlayerTick(ServerPlayer player) {
    ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
  }

  /**
   * Entities that are not players pay no upkeep, so their inventory tick is never cancelled.
   */
  public static boolean shouldCancelProjectEIgnitionInventoryTick(ItemStack stack, Entity entity) {
    if (entity instanceof Player player) {
      return shouldCancelProjectEIgnitionEffect(stack, player);
    }
    return false;
  }

  public static boolean shouldCancelProjectEIgnitionUse(ItemStack stack, Player player) {
    return shouldCancelProjectEIgnitionEffect(stack, player);
  }

  public static boolean shouldCancelProjectEIgnitionProjectile(ItemStack stack, Player player) {
    return shouldCancelProjectEIgnitionEffect(stack, player);
  }

  /**
   * A true result removes the ring's fire protection, using the same condition that cancels its
   * other effects.
   */
  public static boolean shouldDenyProjectEIgnitionFireProtection(ItemStack stack, ServerPlayer player) {
    return shouldCancelProjectEIgnitionEffect(stack, player);
  }

  /**
   * The single point where the four public checks meet; changing it changes all ring effects at
   * once.
   */
  private static boolean shouldCancelProjectEIgnitionEffect(ItemStack stack, Player player) {
    return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
  }

  /**
   * Matches by item identity against the registered ring.
   */
  private static boolean isIgnitionRing(ItemStack stack) {
    return stack.getItem() == PEItems.IGNITION_RING.get();
  }
}
