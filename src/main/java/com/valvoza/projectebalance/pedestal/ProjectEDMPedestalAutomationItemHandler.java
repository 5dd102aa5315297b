/*
 * Presents a Dark Matter Pedestal to automation as one combined item inventory. Slot 0 is the
 * pedestal's own item slot, and the remaining slots pass straight through to the internal
 * inventory, shifted down by one. The pedestal slot has its own insert and extract logic. It holds
 * at most one item, and only items that carry the pedestal item capability.
 */
package com.valvoza.projectebalance.pedestal;

import moze_intel.projecte.api.capabilities.PECapabilities;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.NotNull;

/**
 * Automation item handler for DM Pedestals.
 *
 *   - Slot 0 : the pedestal item slot; accepts a single pedestal item
 *   - Slots 1+ : the pedestal's internal inventory
 */
public final class ProjectEDMPedestalAutomationItemHandler implements IItemHandler {

	/**
	 * Only index 0 is handled here; every other index goes through toInternalSlot, which subtracts
	 * one.
	 */
	private static final int PEDESTAL_AUTOMATION_SLOT = 0;

	/**
	 * Only its slot 0 is read or written; it is replaced whole through setStackInSlot rather than
	 * through insertItem or extractItem.
	 */
	private final IItemHandlerModifiable pedestalInventory;
	private final IItemHandlerModifiable internalInventory;

	public ProjectEDMPedestalAutomationItemHandler(
			final IItemHandlerModifiable pedestalInventory,
			final IItemHandlerModifiable internalInventory) {
		this.pedestalInventory = pedestalInventory;
		this.internalInventory = internalInventory;
	}

	@Override
	public int getSlots() {
		// For example, a 9-slot internal inventory gives 10 automation slots.
		return 1 + this.internalInventory.getSlots();
	}

	@NotNull
	@Override
	public ItemStack getStackInSlot(final int slot) {
		if (slot == PEDESTAL_AUTOMATION_SLOT) {
			return this.pedestalInventory.getStackInSlot(0);
		}

		return this.internalInventory.getStackInSlot(toInternalSlot(slot));
	}

	@NotNull
	@Override
	public ItemStack insertItem(final int slot, @NotNull final ItemStack stack, final boolean simulate) {
		// Returning EMPTY tells the caller nothing is left over, so an empty stack never reaches
		// either inventory.
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}

		if (slot == PEDESTAL_AUTOMATION_SLOT) {
			return insertPedestalItem(stack, simulate);
		}

		return this.internalInventory.insertItem(toInternalSlot(slot), stack, simulate);
	}

	@NotNull
	@Override
	public ItemStack extractItem(final int slot, final int amount, final boolean simulate) {
		// A zero or negative request extracts nothing from either inventory.
		if (amount <= 0) {
			return ItemStack.EMPTY;
		}

		if (slot == PEDESTAL_AUTOMATION_SLOT) {
			return extractPedestalItem(amount, simulate);
		}

		return this.internalInventory.extractItem(toInternalSlot(slot), amount, simulate);
	}

	@Override
	public int getSlotLimit(final int slot) {
		if (slot == PEDESTAL_AUTOMATION_SLOT) {
			return 1;
		}

		return this.internalInventory.getSlotLimit(toInternalSlot(slot));
	}

	@Override
	public boolean isItemValid(final int slot, @NotNull final ItemStack stack) {
		if (slot == PEDESTAL_AUTOMATION_SLOT) {
			return isPedestalItem(stack);
		}

		return this.internalInventory.isItemValid(toInternalSlot(slot), stack);
	}

	// --- pedestal item slot ---

	private ItemStack insertPedestalItem(final ItemStack stack, final boolean simulate) {
		// Returning the whole input stack signals that nothing was accepted.
		if (!isPedestalItem(stack)) {
			return stack;
		}

		// An occupied pedestal slot rejects everything, even the same item, because the slot limit
		// is 1.
		if (!this.pedestalInventory.getStackInSlot(0).isEmpty()) {
			return stack;
		}

		// A simulated insert leaves the slot untouched and only computes the remainder below.
		if (!simulate) {
			final ItemStack inserted = stack.copy();
			inserted.setCount(1);
			this.pedestalInventory.setStackInSlot(0, inserted);
		}

		// Exactly one item is taken. A stack of 3 returns a remainder of 2, and a stack of 1
		// returns EMPTY.
		final ItemStack remainder = stack.copy();
		remainder.shrink(1);

		return remainder.isEmpty() ? ItemStack.EMPTY : remainder;
	}

	private ItemStack extractPedestalItem(final int amount, final boolean simulate) {
		final ItemStack stored = this.pedestalInventory.getStackInSlot(0);

		if (stored.isEmpty()) {
			return ItemStack.EMPTY;
		}

		// The stored stack normally holds 1 item, so a request for 64 extracts 1.
		final int extractedCount = Math.min(amount, stored.getCount());
		final ItemStack extracted = stored.copy();
		extracted.setCount(extractedCount);

		if (!simulate) {
			// The stored stack is copied and written back instead of being shrunk in place, so the
			// change goes through setStackInSlot.
			final ItemStack remaining = stored.copy();
			remaining.shrink(extractedCount);
			this.pedestalInventory.setStackInSlot(0, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
		}

		return extracted;
	}

	private static boolean isPedestalItem(final ItemStack stack) {
		// The empty check comes first, so empty stacks are rejected before the capability lookup.
		return !stack.isEmpty() && stack.getCapability(PECapabilities.PEDESTAL_ITEM_CAPABILITY) != null;
	}

	private int toInternalSlot(final int slot) {
		// With 9 internal slots, automation slot 1 maps to 0 and slot 9 maps to 8. Slot 10 or a
		// negative slot throws.
		final int internalSlot = slot - 1;

		if (internalSlot < 0 || internalSlot >= this.internalInventory.getSlots()) {
			throw new RuntimeException("Slot " + slot
					+ " is not in the Dark Matter Pedestal automation inventory");
		}

		return internalSlot;
	}
}
