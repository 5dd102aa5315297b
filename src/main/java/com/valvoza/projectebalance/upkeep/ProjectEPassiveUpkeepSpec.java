/*
 * Describes one upkeep rule: its key, display name, live cost and interval suppliers, a stack
 * predicate, and which extra inventory regions to scan. Cost is clamped to at least zero and the
 * interval to at least one tick.
 */
package com.valvoza.projectebalance.upkeep;

import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public record ProjectEPassiveUpkeepSpec(
		String key,
		String displayName,
		LongSupplier costSupplier,
		IntSupplier intervalTicksSupplier,
		Predicate<ItemStack> itemPredicate,
		boolean scanMainInventory,
		boolean scanOffhand
) {
	public long cost() {
		// The supplier is queried on every call, so config changes take effect at once.
		return Math.max(0L, this.costSupplier.getAsLong());
	}

	public int intervalTicks() {
		return Math.max(1, this.intervalTicksSupplier.getAsInt());
	}

	public boolean matches(ItemStack stack) {
		// Empty stacks never match, so the predicate only ever sees real items.
		return !stack.isEmpty() && this.itemPredicate.test(stack);
	}
}
