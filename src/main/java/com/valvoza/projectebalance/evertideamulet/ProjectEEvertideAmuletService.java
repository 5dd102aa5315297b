/*
 * Runs the Evertide Amulet's passive EMC upkeep each server tick and tells the client whether
 * water support is currently granted. A message is sent only when that answer changes, so the last
 * value sent is kept per player and cleared at logout. canProvideProjectEWaterWalking answers the
 * same question on both sides: on the client it reads the state that was synced down, and on the
 * server it asks the upkeep service directly.
 */
package com.valvoza.projectebalance.evertideamulet;

import com.valvoza.projectebalance.client.ProjectEClientUpkeepStates;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEEvertideAmuletService {

  /**
   * Last water-support value sent to each player, keyed by UUID. A missing entry makes the next
   * sync send unconditionally.
   */
  private static final Map<UUID, Boolean> LAST_SENT_WATER_SUPPORT_STATES = new HashMap<>();

  /**
   * The key "evertide_amulet" names this upkeep on the server and is also the key the state is
   * sent under and later read back through ProjectEClientUpkeepStates.isPaid. Cost and interval
   * are passed as config method references rather than fixed numbers.
   */
  private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
      "evertide_amulet",
      "Evertide Amulet",
      ProjectEBalanceConfig::getEvertideAmuletPassiveEmcCost,
      ProjectEBalanceConfig::getEvertideAmuletPassiveChargeIntervalTicks,
      ProjectEEvertideAmuletService::isEvertideAmulet,
      false,
      false);

  private ProjectEEvertideAmuletService() {
  }

  /**
   * Upkeep must run first because its result decides which water-support value is synced in the
   * same tick.
   */
  public static void onServerPlayerTick(ServerPlayer player) {
    ProjectEPassiveUpkeepResult result = ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
    syncClientWaterSupportState(player, canProvideClientWaterSupport(result));
  }

  /**
   * Removing the entry means the first tick after the player reconnects finds no previous value,
   * so the state is sent again to the new client.
   */
  public static void onPlayerLoggedOut(Player player) {
    LAST_SENT_WATER_SUPPORT_STATES.remove(player.getUUID());
  }

  /**
   * Only the first amulet in the hotbar counts, and with none present the answer is always false.
   * A non-ServerPlayer is the client copy, which cannot see upkeep data, so it trusts creative or
   * spectator mode or the synced paid flag.
   */
  public static boolean canProvideProjectEWaterWalking(Player player) {
    ItemStack stack = findEvertideAmuletInHotbar(player);
    if (stack.isEmpty()) {
      return false;
    }
    if (!(player instanceof ServerPlayer)) {
      return player.isCreative()
          || player.isSpectator()
          || ProjectEClientUpkeepStates.isPaid(UPKEEP_SPEC.key());
    }
    return !ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
  }

  /**
   * Only PAID and IGNORED grant support; any other upkeep result syncs false.
   */
  private static boolean canProvideClientWaterSupport(ProjectEPassiveUpkeepResult result) {
    return result == ProjectEPassiveUpkeepResult.PAID
        || result == ProjectEPassiveUpkeepResult.IGNORED;
  }

  private static void syncClientWaterSupportState(ServerPlayer player, boolean canProvideWaterSupport) {
    // put returns the value it replaced, which allows the compare and the store in one step. For
    // example, true followed by true sends nothing, while true followed by false sends false once.
    Boolean previous = LAST_SENT_WATER_SUPPORT_STATES.put(player.getUUID(), canProvideWaterSupport);
    if (previous != null && previous == canProvideWaterSupport) {
      return;
    }
    ProjectEBalanceCoreNetwork.sendUpkeepPaymentState(player, UPKEEP_SPEC.key(), canProvideWaterSupport);
  }

  /**
   * Scans slots 0 up to getSelectionSize() minus one, the hotbar, and returns the lowest matching
   * slot. It returns ItemStack.EMPTY rather than null, so callers test isEmpty.
   */
  private static ItemStack findEvertideAmuletInHotbar(Player player) {
    Inventory inventory = player.getInventory();
    for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
      ItemStack stack = inventory.getItem(slot);
      if (UPKEEP_SPEC.matches(stack)) {
        return stack;
      }
    }
    return ItemStack.EMPTY;
  }

  /**
   * Compares the item by identity with the registered amulet; stack size and data are ignored.
   */
  private static boolean isEvertideAmulet(ItemStack stack) {
    return stack.getItem() == PEItems.EVERTIDE_AMULET.get();
  }
}
