/*
 * An ItemStackHandler for the pedestal's internal inventory. Every slot change marks the owning
 * block entity dirty and, on the server, sends a block update so clients see the new contents.
 */
package com.valvoza.projectebalance.pedestal;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class ProjectEDMPedestalInternalInventoryHandler extends ItemStackHandler {

	private final DMPedestalBlockEntity pedestal;

	public ProjectEDMPedestalInternalInventoryHandler(final DMPedestalBlockEntity pedestal, final int size) {
		super(size);
		this.pedestal = pedestal;
	}

	@Override
	protected void onContentsChanged(final int slot) {
		// Marking the block entity changed makes sure the new contents are saved.
		this.pedestal.setChanged();

		final Level level = this.pedestal.getLevel();
		// The level can be null before the block entity is placed in a world, and clients never
		// send updates.
		if (level != null && !level.isClientSide) {
			final BlockState state = this.pedestal.getBlockState();
			level.sendBlockUpdated(this.pedestal.getBlockPos(), state, state, 8);
		}
	}
}
