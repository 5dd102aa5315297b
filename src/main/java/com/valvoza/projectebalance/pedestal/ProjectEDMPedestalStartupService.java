/*
 * Wraps DM Pedestal activation in a countdown. A start request first checks EMC through the
 * operating service. It then either activates at once when the configured duration is zero or
 * less, or arms a tick counter stored on the pedestal through ProjectEDMPedestalStartupAccess.
 * handleServerTick lowers that counter while a pedestal item is present. When the counter reaches
 * zero, it checks EMC again, grants a one-time activation allowance and calls the pedestal's own
 * setActive. Changes end with a block update sent to clients.
 */
package com.valvoza.projectebalance.pedestal;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;

import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Applies startup delay rules around PE's ordinary DM Pedestal activation flow.
 */
public final class ProjectEDMPedestalStartupService {
	private ProjectEDMPedestalStartupService() {
	}

	/**
	 * startupState is expected to be the same object as pedestal, viewed through the access
	 * interface.
	 */
	public static void handleActivationRequest(DMPedestalBlockEntity pedestal, ProjectEDMPedestalStartupAccess startupState) {
		if (!ProjectEDMPedestalOperatingService.canStart(pedestal)) {
			ProjectEDMPedestalOperatingService.markStartDeniedIfOutOfEmc(pedestal);
			syncBlock(pedestal);
			return;
		}

		ProjectEDMPedestalOperatingService.clearOutOfEmcShutdown(pedestal);

		int startupDuration = ProjectEBalanceConfig.getDMPedestalStartupDurationTicks();
		if (startupDuration <= 0) {
			// The allowance is granted before setActive so that the gated activation goes through
			// instead of being turned into another request.
			startupState.projecterebalanced$allowNextActivation();
			setActive(pedestal, true);
			return;
		}

		// Only a countdown that is not already running gets armed, so repeated requests do not
		// restart it. With a duration of 100 and 40 ticks left, a second request leaves 40.
		if (startupState.projecterebalanced$getStartupTicksRemaining() <= 0) {
			startupState.projecterebalanced$setStartupComplete(false);
			startupState.projecterebalanced$setStartupTicksRemaining(startupDuration);
			syncBlock(pedestal);
		}
	}

	public static void handleServerTick(Level level, BlockPos pos, BlockState state, DMPedestalBlockEntity pedestal) {
		// Runs only on the server, and only for block entities that implement the startup access
		// interface.
		if (level.isClientSide() || !(pedestal instanceof ProjectEDMPedestalStartupAccess startupState)) {
			return;
		}

		// An active pedestal without completed startup is first switched off, then sent through
		// the normal request path, so it still waits out the countdown.
		if (shouldRestartLegacyActivePedestal(pedestal, startupState)) {
			setActive(pedestal, false);
			handleActivationRequest(pedestal, startupState);
			return;
		}

		int ticksRemaining = startupState.projecterebalanced$getStartupTicksRemaining();
		if (ticksRemaining <= 0) {
			return;
		}

		// Removing the pedestal item zeroes the countdown; it does not resume when the item
		// returns.
		if (!hasPedestalItemStack(pedestal)) {
			startupState.projecterebalanced$setStartupTicksRemaining(0);
			syncBlock(level, pos, state);
			return;
		}

		// With a duration of 40, the counter reaches zero on the 40th ticking call, and activation
		// happens on that same tick.
		ticksRemaining--;
		startupState.projecterebalanced$setStartupTicksRemaining(ticksRemaining);
		if (ticksRemaining <= 0) {
			// EMC is checked again here because it may have changed during the countdown.
			if (!ProjectEDMPedestalOperatingService.canStart(pedestal)) {
				startupState.projecterebalanced$setStartupTicksRemaining(0);
				ProjectEDMPedestalOperatingService.markStartDeniedIfOutOfEmc(pedestal);
				syncBlock(level, pos, state);
				return;
			}

			ProjectEDMPedestalOperatingService.clearOutOfEmcShutdown(pedestal);
			startupState.projecterebalanced$allowNextActivation();
			setActive(pedestal, true);
			syncBlock(level, pos, state);
		}
	}

	/**
	 * Checks the item and EMC, then asks setActive to turn the pedestal on; the activation gate
	 * turns that request into handleActivationRequest, so the startup delay still applies.
	 */
	public static void requestStart(DMPedestalBlockEntity pedestal) {
		if (!hasPedestalItemStack(pedestal)) {
			syncBlock(pedestal);
			return;
		}

		if (!ProjectEDMPedestalOperatingService.canStart(pedestal)) {
			ProjectEDMPedestalOperatingService.markStartDeniedIfOutOfEmc(pedestal);
			syncBlock(pedestal);
			return;
		}

		// An already-active pedestal is left untouched, and no update is sent.
		if (!pedestal.getActive()) {
			setActive(pedestal, true);
			syncBlock(pedestal);
		}
	}

	public static void requestStop(DMPedestalBlockEntity pedestal) {
		if (pedestal instanceof ProjectEDMPedestalStartupAccess startupState) {
			cancelStartup(pedestal, startupState);
		}
		// The out-of-EMC shutdown mark is cleared even on a stop, so a manual stop is not reported
		// as an EMC shutdown.
		ProjectEDMPedestalOperatingService.clearOutOfEmcShutdown(pedestal);

		if (pedestal.getActive()) {
			setActive(pedestal, false);
		}
		// The update is sent unconditionally, even when nothing changed.
		syncBlock(pedestal);
	}

	public static int getStartupTicksRemaining(DMPedestalBlockEntity pedestal) {
		if (pedestal instanceof ProjectEDMPedestalStartupAccess startupState) {
			return startupState.projecterebalanced$getStartupTicksRemaining();
		}
		return 0;
	}

	public static int getStartupDurationTicks() {
		// Negative config values are reported as 0.
		return Math.max(0, ProjectEBalanceConfig.getDMPedestalStartupDurationTicks());
	}

	public static boolean hasAnyItem(DMPedestalBlockEntity pedestal) {
		// This counts any non-empty stack, unlike hasPedestalItem, which also requires the
		// pedestal item capability.
		return !pedestal.getInventory().getStackInSlot(0).isEmpty();
	}

	public static boolean hasPedestalItem(DMPedestalBlockEntity pedestal) {
		return hasPedestalItemStack(pedestal);
	}

	public static boolean shouldGateActivation(DMPedestalBlockEntity pedestal) {
		Level level = pedestal.getLevel();
		// Only server-side transitions from inactive are gated; deactivation and client calls pass
		// through.
		return level != null && !level.isClientSide() && !pedestal.getActive();
	}

	public static void cancelStartup(DMPedestalBlockEntity pedestal, ProjectEDMPedestalStartupAccess startupState) {
		// The completion flag is cleared even when no countdown is running, so a later active
		// state without completed startup is restarted by handleServerTick.
		startupState.projecterebalanced$setStartupComplete(false);
		if (startupState.projecterebalanced$getStartupTicksRemaining() > 0) {
			startupState.projecterebalanced$setStartupTicksRemaining(0);
			syncBlock(pedestal);
		}
	}

	private static boolean shouldRestartLegacyActivePedestal(DMPedestalBlockEntity pedestal, ProjectEDMPedestalStartupAccess startupState) {
		return ProjectEBalanceConfig.getDMPedestalStartupDurationTicks() > 0
			&& pedestal.getActive()
			&& !startupState.projecterebalanced$hasCompletedStartup()
			&& hasPedestalItemStack(pedestal);
	}

	private static boolean hasPedestalItemStack(DMPedestalBlockEntity pedestal) {
		ItemStack stack = pedestal.getInventory().getStackInSlot(0);
		// A stack counts only if it exposes the pedestal item capability; other items leave the
		// pedestal unable to count down.
		return !stack.isEmpty() && stack.getCapability(PECapabilities.PEDESTAL_ITEM_CAPABILITY) != null;
	}

	private static void setActive(DMPedestalBlockEntity pedestal, boolean active) {
		Level level = pedestal.getLevel();
		// A pedestal with no level is not switched.
		if (level != null) {
			pedestal.setActive(level, pedestal.getBlockPos(), active);
		}
	}

	private static void syncBlock(DMPedestalBlockEntity pedestal) {
		Level level = pedestal.getLevel();
		if (level == null) {
			return;
		}
		syncBlock(level, pedestal.getBlockPos(), pedestal.getBlockState());
	}

	private static void syncBlock(Level level, BlockPos pos, BlockState state) {
		// On the client this does nothing.
		if (!level.isClientSide()) {
			level.sendBlockUpdated(pos, state, state, 8);
		}
	}
}
