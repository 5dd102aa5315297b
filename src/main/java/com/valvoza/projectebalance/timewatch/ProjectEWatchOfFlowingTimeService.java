/*
 * Charges the Watch of Flowing Time two separate passive upkeep rules on each server player tick:
 * one for holding the Watch and one for its time control. It also replaces ProjectE's active-mode
 * and pedestal ticks with effects that run only on configured interval ticks. The inventory and
 * pedestal hooks return true to cancel ProjectE's own tick and false to let it run. Both paths
 * share helpers that add ticker calls to block entities, add random ticks to blocks, and scale mob
 * horizontal velocity inside a box.
 */
package com.valvoza.projectebalance.timewatch;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import moze_intel.projecte.api.block_entity.IDMPedestal;
import moze_intel.projecte.api.capabilities.item.IItemCharge;
import moze_intel.projecte.config.ProjectEConfig;
import moze_intel.projecte.gameObjs.PETags;
import moze_intel.projecte.gameObjs.items.ItemPE;
import moze_intel.projecte.gameObjs.items.rings.TimeWatch;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.utils.EMCHelper;
import moze_intel.projecte.utils.RegistryUtils;
import moze_intel.projecte.utils.WorldHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Applies passive EMC upkeep to the Watch of Flowing Time and runs its world effects at configured intervals.
 */
public final class ProjectEWatchOfFlowingTimeService {
	private static final String DISPLAY_NAME = "Watch of Flowing Time";
	/**
	 * Matches any Watch, whatever its mode, so holding one in any state is charged.
	 */
	private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
			"watch_of_flowing_time",
			DISPLAY_NAME,
			ProjectEBalanceConfig::getWatchOfFlowingTimePassiveEmcCost,
			ProjectEBalanceConfig::getWatchOfFlowingTimePassiveChargeIntervalTicks,
			ProjectEWatchOfFlowingTimeService::isWatchOfFlowingTime,
			false,
			false
	);
	/**
	 * Matches only a Watch whose time mode is not OFF, so a time-controlling Watch pays this rule
	 * as well as UPKEEP_SPEC.
	 */
	private static final ProjectEPassiveUpkeepSpec TIME_CONTROL_SPEC = new ProjectEPassiveUpkeepSpec(
			"watch_of_flowing_time_time_control",
			DISPLAY_NAME + " time control",
			ProjectEBalanceConfig::getWatchOfFlowingTimeTimeControlEmcCost,
			ProjectEBalanceConfig::getWatchOfFlowingTimeTimeControlChargeIntervalTicks,
			ProjectEWatchOfFlowingTimeService::isTimeControllingWatchOfFlowingTime,
			false,
			false
	);

	private ProjectEWatchOfFlowingTimeService() {
	}

	public static void onServerPlayerTick(Player player) {
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return;
		}
		// With the Watch disabled in ProjectE's config, both rules are cleared rather than left
		// charging.
		if (!ProjectEConfig.server.items.enableTimeWatch.get()) {
			ProjectEPassiveUpkeepService.clearPlayerRule(serverPlayer, UPKEEP_SPEC);
			ProjectEPassiveUpkeepService.clearPlayerRule(serverPlayer, TIME_CONTROL_SPEC);
			return;
		}
		ProjectEPassiveUpkeepService.onServerPlayerTick(serverPlayer, UPKEEP_SPEC);
		// Holding upkeep is charged every tick regardless of the daylight rule; only time control
		// depends on it.
		if (serverPlayer.level().getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
			//Time control is charged separately, only while the daylight cycle is enabled.
			ProjectEPassiveUpkeepService.onServerPlayerTick(serverPlayer, TIME_CONTROL_SPEC);
		} else {
			// With the daylight cycle off, time control has no effect, so its rule is cleared
			// instead of charged.
			ProjectEPassiveUpkeepService.clearPlayerRule(serverPlayer, TIME_CONTROL_SPEC);
		}
	}

	/**
	 * Runs the active Watch of Flowing Time effects at the configured interval, scaled by the Watch's charge.
	 *
	 * @param stack  Watch stack found in the player's hotbar.
	 * @param level  Level handling inventory ticks.
	 * @param entity Holder of the inventory slot.
	 * @param slot   Inventory slot being ticked.
	 * @return True if ProjectE's original Watch of Flowing Time tick should be cancelled.
	 */
	public static boolean handleReducedActiveInventoryTick(ItemStack stack, Level level, Entity entity, int slot) {
		// Returning false leaves ProjectE's tick untouched on the client and for non-player
		// holders.
		if (level.isClientSide || !(entity instanceof Player player)) {
			return false;
		}
		// Slots outside the hotbar are not handled here, and ProjectE's tick is not cancelled.
		if (slot < 0 || slot >= Inventory.getSelectionSize()) {
			return false;
		}
		if (!isWatchOfFlowingTime(stack) || !ProjectEConfig.server.items.enableTimeWatch.get()) {
			return false;
		}
		// An inactive Watch falls through to ProjectE's original tick.
		if (!isActive(stack)) {
			return false;
		}
		if (ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC)) {
			//Skip the effect when the upkeep has not been paid.
			return true;
		}
		// Fuel is taken on every tick, while the effects below run only on interval ticks, so the
		// Watch pays continuously for periodic effects.
		if (!tryConsumeOriginalActiveFuel(player, stack)) {
			//No effect without paying the Watch's own active fuel.
			return true;
		}
		int intervalTicks = ProjectEBalanceConfig.getWatchOfFlowingTimeEffectIntervalTicks();
		long gameTime = level.getGameTime();
		// Example: with an interval of 20, game time 40 runs the effects and 41 returns without
		// them.
		if (gameTime % intervalTicks != 0L) {
			//Effects only run on interval ticks.
			return true;
		}
		// Example: charge 2 gives multiplier 3, and a configured bonus of 4 becomes 12 extra
		// ticks. A velocity factor of 0.9 becomes 0.9^3 = 0.729, which slows mobs more. A negative
		// bonus is clamped to 0, and the factor is clamped to 0..1 before the power is taken.
		int chargeMultiplier = getCharge(stack) + 1;
		int bonusTicks = Math.max(0, ProjectEBalanceConfig.getWatchOfFlowingTimeBonusTicksPerInterval()) * chargeMultiplier;
		double mobVelocityMultiplier = Mth.clamp(ProjectEBalanceConfig.getWatchOfFlowingTimeMobVelocityMultiplierPerInterval(), 0.0, 1.0);
		mobVelocityMultiplier = Math.pow(mobVelocityMultiplier, chargeMultiplier);
		// The box reaches 8 blocks beyond the player's bounding box on every side.
		AABB effectBox = player.getBoundingBox().inflate(8);
		speedUpBlockEntities(level, bonusTicks, effectBox);
		speedUpRandomTicks(level, bonusTicks, effectBox);
		slowMobs(level, effectBox, mobVelocityMultiplier);
		return true;
	}

	/**
	 * The pedestal path charges no upkeep or fuel and is not scaled by charge. On the server, for
	 * an enabled Watch on an IDMPedestal, it always returns true, cancelling ProjectE's pedestal
	 * tick even on non-interval ticks.
	 */
	public static boolean handleReducedPedestalTick(ItemStack stack, Level level, BlockPos pos, BlockEntity pedestalBlockEntity) {
		if (level.isClientSide || !ProjectEConfig.server.items.enableTimeWatch.get()) {
			return false;
		}
		if (!isWatchOfFlowingTime(stack) || !(pedestalBlockEntity instanceof IDMPedestal pedestal)) {
			return false;
		}
		int intervalTicks = ProjectEBalanceConfig.getWatchOfFlowingTimePedestalEffectIntervalTicks();
		long gameTime = level.getGameTime();
		if (gameTime % intervalTicks != 0L) {
			//Effects only run on interval ticks.
			return true;
		}
		int bonusTicks = Math.max(0, ProjectEBalanceConfig.getWatchOfFlowingTimePedestalBonusTicksPerInterval());
		double mobVelocityMultiplier = Mth.clamp(ProjectEBalanceConfig.getWatchOfFlowingTimePedestalMobVelocityMultiplierPerInterval(), 0.0, 1.0);
		AABB effectBox = pedestal.getEffectBounds();
		speedUpBlockEntities(level, bonusTicks, effectBox);
		speedUpRandomTicks(level, bonusTicks, effectBox);
		slowMobs(level, effectBox, mobVelocityMultiplier);
		return true;
	}

	/**
	 * Lines are added only for effects the configured values would produce. Example: bonus 2 and
	 * interval 20 give "Pedestal: +2 block tick(s) every 20 tick(s)". A multiplier of 1.0 or more
	 * adds no speed line.
	 */
	public static List<Component> getReducedPedestalDescription() {
		List<Component> descriptions = new ArrayList<>();
		int intervalTicks = ProjectEBalanceConfig.getWatchOfFlowingTimePedestalEffectIntervalTicks();
		int bonusTicks = ProjectEBalanceConfig.getWatchOfFlowingTimePedestalBonusTicksPerInterval();
		double mobVelocityMultiplier = ProjectEBalanceConfig.getWatchOfFlowingTimePedestalMobVelocityMultiplierPerInterval();
		if (bonusTicks > 0) {
			descriptions.add(Component.literal(String.format(Locale.ROOT, "Pedestal: +%d block tick(s) every %d tick(s)", bonusTicks, intervalTicks)));
		}
		if (mobVelocityMultiplier < 1.0) {
			descriptions.add(Component.literal(String.format(Locale.ROOT, "Pedestal: mob horizontal speed x%.3f every %d tick(s)", mobVelocityMultiplier, intervalTicks)));
		}
		return descriptions;
	}

	/**
	 * Decides whether the Watch's time control may run, charging its separate upkeep.
	 *
	 * @param stack  Watch stack being checked.
	 * @param level  Level containing the player.
	 * @param entity Holder of the slot.
	 * @param slot   Slot index being checked.
	 * @return True when ProjectE's time setter should run.
	 */
	public static boolean shouldApplyTimeControl(ItemStack stack, Level level, Entity entity, int slot) {
		// On the client this returns true, so only the server applies the hotbar, config, daylight
		// and upkeep checks.
		if (level.isClientSide || !(entity instanceof Player player)) {
			return true;
		}
		if (slot < 0 || slot >= Inventory.getSelectionSize()) {
			return false;
		}
		// Time control is refused outright when the Watch is disabled or the daylight rule is off,
		// matching the rule cleared in onServerPlayerTick.
		if (!ProjectEConfig.server.items.enableTimeWatch.get() || !level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
			return false;
		}
		if (!isTimeControllingWatchOfFlowingTime(stack)) {
			return false;
		}
		//Unpaid time control upkeep stops the time commands.
		return !ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, TIME_CONTROL_SPEC);
	}

	/**
	 * Requests ProjectE's own per-tick EMC cost for the Watch's current charge, routed through
	 * removeFractionalEMC. Items that are not a TimeWatch never pay, so the caller skips the
	 * effect.
	 */
	private static boolean tryConsumeOriginalActiveFuel(Player player, ItemStack stack) {
		if (!(stack.getItem() instanceof TimeWatch watch)) {
			return false;
		}
		long requestedEmc = EMCHelper.removeFractionalEMC(stack, watch.getEmcPerTick(watch.getCharge(stack)));
		return ItemPE.consumeFuel(player, stack, requestedEmc, true);
	}

	/**
	 * Returns early when there is no box or when the multiplier would not slow anything, that is
	 * at 1.0 or more.
	 */
	private static void slowMobs(Level level, AABB box, double velocityMultiplier) {
		if (box == null || velocityMultiplier >= 1.0) {
			return;
		}
		// The vertical component is multiplied by 1, so falling and jumping keep their speed.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
			//Only horizontal velocity is scaled.
			mob.setDeltaMovement(mob.getDeltaMovement().multiply(velocityMultiplier, 1, velocityMultiplier));
		}
	}

	private static void speedUpBlockEntities(Level level, int bonusTicks, AABB box) {
		if (box == null || bonusTicks <= 0) {
			return;
		}
		// Removed block entities and types tagged with ProjectE's time-watch blacklist are
		// filtered out before any ticking.
		for (BlockEntity blockEntity : WorldHelper.getBlockEntitiesWithinAABB(level, box,
				blockEntity -> !blockEntity.isRemoved() && !RegistryUtils.getBEHolder(blockEntity.getType()).is(PETags.BlockEntities.BLACKLIST_TIME_WATCH))) {
			BlockPos pos = blockEntity.getBlockPos();
			if (!level.shouldTickBlocksAt(ChunkPos.asLong(pos))) {
				//Skip block entities in chunks that are not ticking.
				continue;
			}
			BlockState state = level.getBlockState(pos);
			// Skips a block entity whose type no longer accepts the block state at its position,
			// so its ticker is never run against a mismatched block.
			if (!blockEntity.getType().isValid(state)) {
				continue;
			}
			tickBlockEntity(level, pos, state, blockEntity, bonusTicks);
		}
	}

	/**
	 * The ticker is looked up from the block for the current state and type. Each bonus tick is
	 * one extra ticker call, so a bonus of 12 means 12 calls per interval.
	 */
	private static void tickBlockEntity(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, int bonusTicks) {
		Block block = state.getBlock();
		if (!(block instanceof EntityBlock entityBlock)) {
			return;
		}
		BlockEntityType type = blockEntity.getType();
		BlockEntityTicker ticker = entityBlock.getTicker(level, state, type);
		if (ticker == null) {
			//Block entities without a ticker have nothing to speed up.
			return;
		}
		for (int i = 0; i < bonusTicks; i++) {
			ticker.tick(level, pos, state, blockEntity);
		}
	}

	/**
	 * Visits every position in the box and skips unloaded blocks, blocks that do not tick
	 * randomly, blacklisted blocks, liquids and crops. Each remaining block gets bonusTicks extra
	 * random ticks.
	 */
	private static void speedUpRandomTicks(Level level, int bonusTicks, AABB box) {
		if (box == null || bonusTicks <= 0 || !(level instanceof ServerLevel serverLevel)) {
			return;
		}
		for (BlockPos candidatePos : WorldHelper.getPositionsInBox(box)) {
			if (!WorldHelper.isBlockLoaded(serverLevel, candidatePos)) {
				continue;
			}
			// immutable() gives a position that stays fixed even if the iterated one is reused,
			// before it is handed to randomTick.
			BlockPos pos = candidatePos.immutable();
			BlockState state = serverLevel.getBlockState(pos);
			Block block = state.getBlock();
			if (!state.isRandomlyTicking() || state.is(PETags.Blocks.BLACKLIST_TIME_WATCH) || block instanceof LiquidBlock || WorldHelper.isCrop(state)) {
				continue;
			}
			for (int i = 0; i < bonusTicks; i++) {
				state.randomTick(serverLevel, pos, serverLevel.random);
			}
		}
	}

	private static boolean isWatchOfFlowingTime(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == PEItems.WATCH_OF_FLOWING_TIME.get();
	}

	private static boolean isTimeControllingWatchOfFlowingTime(ItemStack stack) {
		if (!isWatchOfFlowingTime(stack)) {
			return false;
		}
		TimeWatch.TimeWatchMode mode = getTimeWatchMode(stack);
		return mode != TimeWatch.TimeWatchMode.OFF;
	}

	private static boolean isActive(ItemStack stack) {
		//Active mode is the data-component flag ProjectE uses to switch the Watch on.
		return stack.getOrDefault(PEDataComponentTypes.ACTIVE, false);
	}

	private static TimeWatch.TimeWatchMode getTimeWatchMode(ItemStack stack) {
		// A Watch with no stored mode counts as OFF, so it is never treated as time-controlling.
		return stack.getOrDefault(PEDataComponentTypes.TIME_WATCH_MODE, TimeWatch.TimeWatchMode.OFF);
	}

	private static int getCharge(ItemStack stack) {
		//Charge scales the active mode's block ticks and mob slowing.
		if (stack.getItem() instanceof IItemCharge chargeItem) {
			// Negative charge is clamped to 0, so the multiplier in the active tick is at least 1.
			return Math.max(0, chargeItem.getCharge(stack));
		}
		return 0;
	}
}
