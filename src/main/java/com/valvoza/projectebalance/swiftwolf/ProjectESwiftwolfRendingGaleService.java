package com.valvoza.projectebalance.swiftwolf;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import moze_intel.projecte.PECore;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * Applies Project E Balance passive EMC upkeep to the Swiftwolf Rending Gale.
 */
public final class ProjectESwiftwolfRendingGaleService {
	private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
			"swiftwolf_rending_gale",
			"Swiftwolf's Rending Gale",
			ProjectEBalanceConfig::getSwiftwolfPassiveEmcCost,
			ProjectEBalanceConfig::getSwiftwolfPassiveChargeIntervalTicks,
			ProjectESwiftwolfRendingGaleService::isSwiftwolf,
			true,
			true
	);

	private ProjectESwiftwolfRendingGaleService() {
	}

	public static void onServerPlayerTick(ServerPlayer player) {
		ProjectEPassiveUpkeepResult result = ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
		if (result.isUnpaid()) {
			disableSwiftwolfFlight(player);
		}
	}

	/**
	 * Checks whether Project E's Swiftwolf tick should be cancelled for missing upkeep, removing its flight if so.
	 *
	 * @param stack  Swiftwolf stack found in the player's inventory.
	 * @param player Holder of the inventory slot.
	 * @return True if ProjectE's Swiftwolf tick should be cancelled.
	 */
	public static boolean shouldCancelProjectESwiftwolfTick(ItemStack stack, Player player) {
		// Flight is stripped on the server side only, since ability changes must be synced from
		// the server.
		boolean cancel = ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC);
		if (cancel && player instanceof ServerPlayer serverPlayer) {
			disableSwiftwolfFlight(serverPlayer);
		}
		return cancel;
	}

	private static void disableSwiftwolfFlight(ServerPlayer player) {
		//Remove Project E's flight modifier from the creative flight attribute.
		AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
		if (flight != null) {
			flight.removeModifier(PECore.rl("flight"));
		}
		//Only disable mayfly when no other Project E item remains available to provide flight for this player.
		if (hasOtherProjectEFlightProvider(player)) {
			return;
		}
		//Clear the flight abilities if either is still set.
		if (player.getAbilities().mayfly || player.getAbilities().flying) {
			player.getAbilities().mayfly = false;
			player.getAbilities().flying = false;
			player.onUpdateAbilities();
		}
	}

	private static boolean hasOtherProjectEFlightProvider(ServerPlayer player) {
		//Use Project E's hotbar/Curios scan to look for an Arcana Ring.
		return PlayerHelper.checkHotbarCurios(player, (slot, stack) ->
				!stack.isEmpty() && stack.getItem() == PEItems.ARCANA_RING.get());
	}

	private static boolean isSwiftwolf(ItemStack stack) {
		// No empty check here; an empty stack's item never equals the Swiftwolf, so it still
		// returns false.
		return stack.getItem() == PEItems.SWIFTWOLF_RENDING_GALE.get();
	}
}
