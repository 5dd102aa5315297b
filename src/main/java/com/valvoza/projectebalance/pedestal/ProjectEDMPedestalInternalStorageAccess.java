/*
 * Lets the pedestal services use the Dark Matter Pedestal block entity's extra state through an
 * instanceof check. That state covers the internal inventory, the automation view, stored EMC, and
 * the absorb and operating counters. The services read and write these values directly, with no
 * checks in between.
 */
package com.valvoza.projectebalance.pedestal;

import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ProjectEDMPedestalInternalStorageAccess {

	IItemHandlerModifiable projecterebalanced$getInternalInventory();

	IItemHandler projecterebalanced$getAutomationItemHandler();

	/**
	 * handleServerTick keeps this value at or below the configured capacity, and
	 * dropInternalInventory resets it to 0.
	 */
	long projecterebalanced$getInternalEmc();

	void projecterebalanced$setInternalEmc(long amount);

	/**
	 * Decremented once per server tick, and set to the absorb interval whenever it reaches zero.
	 */
	int projecterebalanced$getAbsorbCooldownTicks();

	void projecterebalanced$setAbsorbCooldownTicks(int ticks);

	/**
	 * Operating cooldown and out-of-EMC shutdown state, used by ProjectEDMPedestalOperatingService.
	 */
	int projecterebalanced$getOperatingCooldownTicks();

	void projecterebalanced$setOperatingCooldownTicks(int ticks);

	boolean projecterebalanced$wasShutDownOutOfEmc();

	void projecterebalanced$setOutOfEmcShutdown(boolean shutDown);
}
