package com.valvoza.projectebalance.soulstone;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;
import com.valvoza.projectebalance.usecost.ProjectEUseCostService;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.gameObjs.registries.PESoundEvents;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Applies Project E Balance passive EMC upkeep and use cost to the Soul Stone.
 */
public final class ProjectESoulStoneService {
	private static final String USE_COST_KEY = "soul_stone_use";
	private static final String DISPLAY_NAME = "Soul Stone";
	private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
			"soul_stone",
			DISPLAY_NAME,
			ProjectEBalanceConfig::getSoulStonePassiveEmcCost,
			ProjectEBalanceConfig::getSoulStonePassiveChargeIntervalTicks,
			ProjectESoulStoneService::isActiveSoulStone,
			false,
			false
	);

	private ProjectESoulStoneService() {
	}

	public static void onServerPlayerTick(ServerPlayer player) {
		ProjectEPassiveUpkeepResult result = ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
		if (result.isUnpaid()) {
			//If the upkeep was unpaid turn off the active Soul Stone in that player's hotbar.
			deactivateActiveSoulStoneInHotbar(player);
		}
	}

	/**
	 * Handles the Soul Stone hotbar tick, charging the use cost before healing.
	 *
	 * @param stack   Soul Stone stack being ticked.
	 * @param level   Level handling inventory ticks.
	 * @param entity  Holder of the inventory slot.
	 * @param slot    Inventory slot being ticked.
	 * @return True if ProjectE's Soul Stone tick should be cancelled.
	 */
	public static boolean handleInventoryTick(ItemStack stack, Level level, Entity entity, int slot) {
		// Returning false lets ProjectE's own tick run, so client ticks, non-hotbar slots and
		// non-player holders keep the original behaviour.
		if (level.isClientSide || slot >= Inventory.getSelectionSize() || !(entity instanceof Player player)) {
			return false;
		}
		// An inactive stone cancels ProjectE's tick and does nothing here.
		if (!stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
			return true;
		}
		if (ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC)) {
			//Skip the effect when the upkeep has not been paid.
			return true;
		}
		// Health and cooldown are checked before charging so a tick that would not heal never costs EMC.
		if (player.getHealth() >= player.getMaxHealth() || !PlayerHelper.checkHealCooldown(player)) {
			return true;
		}
		if (!ProjectEUseCostService.tryConsumeUseCost(
				player,
				stack,
				USE_COST_KEY,
				DISPLAY_NAME,
				ProjectEBalanceConfig.getSoulStoneUseEmcCost()
		)) {
			//If the separate heal cost cannot be paid turn the Soul Stone off instead of healing for free.
			stack.set(PEDataComponentTypes.ACTIVE, false);
			return true;
		}
		// A null player argument makes the sound play for every nearby player, including the
		// holder.
		level.playSound(null, player.getX(), player.getY(), player.getZ(), PESoundEvents.HEAL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		// Heals 2 health, one heart, per paid use.
		player.heal(2);
		return true;
	}

	/**
	 * Only the first active Soul Stone in the hotbar is switched off per unpaid upkeep.
	 */
	private static void deactivateActiveSoulStoneInHotbar(Player player) {
		Inventory inventory = player.getInventory();
		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (isActiveSoulStone(stack)) {
				stack.set(PEDataComponentTypes.ACTIVE, false);
				return;
			}
		}
	}

	private static boolean isActiveSoulStone(ItemStack stack) {
		//Only a Soul Stone in Project E's active state should be shut off by this passive rule.
		if (!isSoulStone(stack)) {
			return false;
		}
		return stack.getOrDefault(PEDataComponentTypes.ACTIVE, false);
	}

	private static boolean isSoulStone(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == PEItems.SOUL_STONE.get();
	}
}
