/*
 * Charges EMC from a matching carried ProjectE item on a fixed interval and decides whether its
 * passive effect may run. onServerPlayerTick and shouldCancelProjectEItemEffect both register the
 * rule with the message service, advance a PaymentState kept per player and rule key, and request
 * a warning when the latest charge failed. States live in a static map keyed by player UUID and
 * then by rule key. A state is dropped when its player is ignored, the item is absent, or
 * clearPlayer is called.
 */
package com.valvoza.projectebalance.upkeep;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ProjectEPassiveUpkeepService {
	/**
	 * The outer map is keyed by player UUID, the inner map by rule key.
	 */
	private static final Map<UUID, Map<String, PaymentState>> PAYMENT_STATES = new HashMap<>();

	private ProjectEPassiveUpkeepService() {
	}

	public static ProjectEPassiveUpkeepResult onServerPlayerTick(ServerPlayer player, ProjectEPassiveUpkeepSpec spec) {
		// Creative, spectator or zero-cost cases discard the state, so charging starts at once
		// when the case ends.
		if (shouldIgnorePlayer(player, spec)) {
			clearPlayerRule(player, spec);
			return ProjectEPassiveUpkeepResult.IGNORED;
		}

		// Only the first matching stack in scan order is charged, even if several are carried.
		ItemStack carriedStack = findCarriedStack(player, spec);

		if (carriedStack.isEmpty()) {
			clearPlayerRule(player, spec);
			return ProjectEPassiveUpkeepResult.ABSENT;
		}

		// Registered on every tick the item is carried, because beginPlayerTick in the message
		// service clears the previous tick's entries.
		ProjectEUpkeepMessageService.registerActiveUpkeep(
				player,
				spec.key(),
				spec.displayName(),
				spec.cost(),
				spec.intervalTicks()
		);

		PaymentState state = getState(player, spec);

		// Charges only when due; between charges the previous outcome in state.paid stands.
		updatePaymentState(player, carriedStack, spec, state);

		if (state.paid) {
			return ProjectEPassiveUpkeepResult.PAID;
		}

		ProjectEUpkeepMessageService.requestInsufficientEmcWarning(player);
		return ProjectEPassiveUpkeepResult.UNPAID;
	}

	public static boolean shouldCancelProjectEItemEffect(
			ItemStack stack,
			Player player,
			ProjectEPassiveUpkeepSpec spec
	) {
		if (player instanceof ServerPlayer serverPlayer) {
			if (shouldIgnorePlayer(serverPlayer, spec)) {
				clearPlayerRule(serverPlayer, spec);
				return false;
			}

			if (!spec.matches(stack)) {
				return false;
			}

			// stacks outside the scanned slots never get their effect
			if (!isCountedCarriedStack(serverPlayer, stack, spec)) {
				return true;
			}

			ProjectEUpkeepMessageService.registerActiveUpkeep(
					serverPlayer,
					spec.key(),
					spec.displayName(),
					spec.cost(),
					spec.intervalTicks()
			);

			PaymentState state = getState(serverPlayer, spec);
			// The given stack is charged directly, since it was just found to be the object held
			// in a scanned slot.
			updatePaymentState(serverPlayer, stack, spec, state);

			if (state.paid) {
				return false;
			}

			ProjectEUpkeepMessageService.requestInsufficientEmcWarning(serverPlayer);
			return true;
		}

		// A player that is not a ServerPlayer never has the effect cancelled.
		return false;
	}

	public static void clearPlayer(Player player) {
		PAYMENT_STATES.remove(player.getUUID());
	}

	public static void clearPlayerRule(Player player, ProjectEPassiveUpkeepSpec spec) {
		Map<String, PaymentState> playerStates = PAYMENT_STATES.get(player.getUUID());

		if (playerStates == null) {
			return;
		}

		playerStates.remove(spec.key());

		// Removing the emptied inner map keeps players with no active rules out of PAYMENT_STATES.
		if (playerStates.isEmpty()) {
			PAYMENT_STATES.remove(player.getUUID());
		}
	}

	private static boolean shouldIgnorePlayer(ServerPlayer player, ProjectEPassiveUpkeepSpec spec) {
		// The spec clamps cost to zero or more, so a supplier returning zero or a negative value
		// disables the rule.
		return player.isCreative()
				|| player.isSpectator()
				|| spec.cost() <= 0L;
	}

	private static PaymentState getState(ServerPlayer player, ProjectEPassiveUpkeepSpec spec) {
		// Both map levels are created lazily. A new PaymentState is unpaid and due at once,
		// because nextChargeGameTime starts at Long.MIN_VALUE.
		return PAYMENT_STATES
				.computeIfAbsent(player.getUUID(), ignored -> new HashMap<>())
				.computeIfAbsent(spec.key(), ignored -> new PaymentState());
	}

	private static void updatePaymentState(
			ServerPlayer player,
			ItemStack stack,
			ProjectEPassiveUpkeepSpec spec,
			PaymentState state
	) {
		long gameTime = player.level().getGameTime();

		// For example, a charge paid at tick 100 with interval 200 makes ticks 101 through 299
		// return here, and tick 300 charges again.
		if (state.nextChargeGameTime > gameTime) {
			return;
		}

		long cost = spec.cost();
		int interval = spec.intervalTicks();

		if (tryConsumeCharge(player, stack, spec, cost)) {
			state.paid = true;
			state.nextChargeGameTime = gameTime + interval;
			return;
		}

		// retry sooner after a failed charge
		state.paid = false;
		// With interval 200, a failure at tick 100 retries at tick 120. With interval 5, it
		// retries at tick 105.
		state.nextChargeGameTime = gameTime + Math.min(20, interval);
	}

	private static boolean tryConsumeCharge(
			ServerPlayer player,
			ItemStack stack,
			ProjectEPassiveUpkeepSpec spec,
			long cost
	) {
		// Free upkeep counts as paid without touching the item.
		if (cost <= 0L) {
			return true;
		}

		// Re-tests the stack against the rule before any EMC is drawn.
		if (!spec.matches(stack)) {
			return false;
		}

		// The boolean returned by ProjectE's consumeFuel decides paid or unpaid.
		return ItemPE.consumeFuel(player, stack, cost, true);
	}

	/**
	 * Scans the hotbar, then the offhand if enabled, then the remaining main slots if enabled.
	 * Returns the first match, or EMPTY.
	 */
	private static ItemStack findCarriedStack(ServerPlayer player, ProjectEPassiveUpkeepSpec spec) {
		Inventory inventory = player.getInventory();

		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);

			if (spec.matches(stack)) {
				return stack;
			}
		}

		if (spec.scanOffhand()) {
			ItemStack offhand = player.getOffhandItem();

			if (spec.matches(offhand)) {
				return offhand;
			}
		}

		if (spec.scanMainInventory()) {
			// Starts after the hotbar so those slots are not checked twice.
			for (int slot = Inventory.getSelectionSize(); slot < inventory.items.size(); slot++) {
				ItemStack stack = inventory.items.get(slot);

				if (spec.matches(stack)) {
					return stack;
				}
			}
		}

		return ItemStack.EMPTY;
	}

	/**
	 * Walks the same regions in the same order as findCarriedStack, but compares by reference
	 * rather than by predicate.
	 */
	private static boolean isCountedCarriedStack(
			ServerPlayer player,
			ItemStack targetStack,
			ProjectEPassiveUpkeepSpec spec
	) {
		Inventory inventory = player.getInventory();

		for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
			if (inventory.getItem(slot) == targetStack) {
				return true;
			}
		}

		if (spec.scanOffhand() && player.getOffhandItem() == targetStack) {
			return true;
		}

		if (spec.scanMainInventory()) {
			for (int slot = Inventory.getSelectionSize(); slot < inventory.items.size(); slot++) {
				if (inventory.items.get(slot) == targetStack) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * paid holds the result of the last charge attempt; nextChargeGameTime is the tick when the
	 * next attempt is due.
	 */
	private static final class PaymentState {
		private boolean paid = false;
		private long nextChargeGameTime = Long.MIN_VALUE;
	}
}
