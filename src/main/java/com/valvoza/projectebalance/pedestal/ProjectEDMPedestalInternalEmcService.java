/*
 * Runs the server-side EMC absorption for Dark Matter Pedestals. It also offers helpers for the
 * pedestal's internal inventory and its stored EMC. Each tick, handleServerTick clamps stored EMC
 * to the configured capacity and counts down an absorb cooldown. When the cooldown reaches zero,
 * it drains EMC from EMC-holder items in the internal inventory, up to a per-interval limit. All
 * state is read and written through the storage access interface the pedestal implements. The
 * config getters are clamped to safe ranges.
 */
package com.valvoza.projectebalance.pedestal;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;

import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.api.capabilities.block_entity.IEmcStorage;
import moze_intel.projecte.api.capabilities.item.IItemEmcHolder;
import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public final class ProjectEDMPedestalInternalEmcService {

	public static final int INTERNAL_INVENTORY_SLOTS = 9;

	private ProjectEDMPedestalInternalEmcService() {
	}

	public static void handleServerTick(
			final Level level,
			final BlockPos pos,
			final BlockState state,
			final DMPedestalBlockEntity pedestal
	) {
		if (level.isClientSide) {
			return;
		}

		if (!(pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
			return;
		}

		final long capacity = getInternalEmcCapacity();
		long stored = storage.projecterebalanced$getInternalEmc();

		// If the configured capacity has dropped below the stored amount, stored EMC is cut down
		// to it and the client is synced.
		if (stored > capacity) {
			storage.projecterebalanced$setInternalEmc(capacity);
			syncBlock(level, pos, state);
			stored = capacity;
		}

		final int cooldown = storage.projecterebalanced$getAbsorbCooldownTicks();

		// The counter ticks down by one per tick. With an interval of 20, it is set to 20 and then
		// decremented on the next 20 ticks, so absorption runs again on the 21st tick.
		if (cooldown > 0) {
			storage.projecterebalanced$setAbsorbCooldownTicks(cooldown - 1);
			return;
		}

		// The cooldown is reset before the capacity checks, so a full pedestal still waits a full
		// interval before it tries again.
		storage.projecterebalanced$setAbsorbCooldownTicks(getAbsorbIntervalTicks());

		if (capacity <= 0 || stored >= capacity) {
			return;
		}

		final long absorbLimit = getAbsorbPerInterval();

		if (absorbLimit <= 0) {
			return;
		}

		final long remainingCapacity = capacity - stored;
		// For example, capacity 1000, stored 900 and limit 250 give 100 for this interval.
		final long remainingThisInterval = Math.min(absorbLimit, remainingCapacity);

		final long absorbed = absorbFromInventory(
				storage.projecterebalanced$getInternalInventory(),
				remainingThisInterval
		);

		if (absorbed <= 0) {
			return;
		}

		// Taking the min keeps the stored value from ever going over capacity, even if the holders
		// return more than was asked.
		storage.projecterebalanced$setInternalEmc(Math.min(capacity, stored + absorbed));
		syncBlock(level, pos, state);
	}

	public static void dropInternalInventory(final Level level, final BlockPos pos) {
		if (level.isClientSide) {
			return;
		}

		// This looks up the block entity at pos, so it has to run before the block entity is
		// removed.
		if (!(level.getBlockEntity(pos) instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
			return;
		}

		final IItemHandlerModifiable inventory = storage.projecterebalanced$getInternalInventory();

		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			final ItemStack stack = inventory.getStackInSlot(slot);

			// The slot is cleared before the stack is dropped, so the same items are not kept in
			// the inventory and also dropped.
			if (!stack.isEmpty()) {
				inventory.setStackInSlot(slot, ItemStack.EMPTY);
				Containers.dropItemStack(
						level,
						pos.getX() + 0.5D,
						pos.getY() + 0.8D,
						pos.getZ() + 0.5D,
						stack
				);
			}
		}

		// Stored EMC is reset to zero and not dropped in any form.
		storage.projecterebalanced$setInternalEmc(0);
	}

	public static long getInternalEmc(final DMPedestalBlockEntity pedestal) {
		if (pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage) {
			return storage.projecterebalanced$getInternalEmc();
		}

		return 0L;
	}

	public static long getInternalEmcCapacity() {
		// A negative config value is treated as 0, which turns off storage and absorption.
		return Math.max(0L, ProjectEBalanceConfig.getDMPedestalInternalEmcCapacity());
	}

	public static long getAbsorbPerInterval() {
		return Math.max(0L, ProjectEBalanceConfig.getDMPedestalEmcAbsorbPerInterval());
	}

	public static int getAbsorbIntervalTicks() {
		// The interval is clamped to at least 1 tick.
		return Math.max(1, ProjectEBalanceConfig.getDMPedestalEmcAbsorbIntervalTicks());
	}

	public static IItemHandlerModifiable getInternalInventory(final DMPedestalBlockEntity pedestal) {
		if (pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage) {
			return storage.projecterebalanced$getInternalInventory();
		}

		throw new IllegalStateException("Dark Matter Pedestal is missing ProjectERebalanced internal storage access");
	}

	/**
	 * Goes through the slots in order and draws EMC from each item that has an EMC holder until
	 * the budget is spent. With a budget of 100, if slot 0 gives 60 and slot 1 gives 40, the loop
	 * stops there.
	 */
	private static long absorbFromInventory(final IItemHandlerModifiable inventory, long maxToAbsorb) {
		long remaining = maxToAbsorb;
		long absorbedTotal = 0L;

		for (int slot = 0; slot < inventory.getSlots() && remaining > 0L; slot++) {
			final ItemStack stack = inventory.getStackInSlot(slot);

			if (stack.isEmpty()) {
				continue;
			}

			final IItemEmcHolder holder = stack.getCapability(PECapabilities.EMC_HOLDER_ITEM_CAPABILITY);

			if (holder == null) {
				continue;
			}

			// EXECUTE changes the stack's stored EMC in place.
			final long extracted = holder.extractEmc(stack, remaining, IEmcStorage.EmcAction.EXECUTE);

			if (extracted <= 0L) {
				continue;
			}

			absorbedTotal += extracted;
			remaining -= extracted;

			// Writing the changed stack back through setStackInSlot lets the handler see the
			// change, for example so it can mark the block dirty and sync it.
			inventory.setStackInSlot(slot, stack);
		}

		return absorbedTotal;
	}

	private static void syncBlock(final Level level, final BlockPos pos, final BlockState state) {
		if (!level.isClientSide) {
			level.sendBlockUpdated(pos, state, state, 8);
		}
	}
}
