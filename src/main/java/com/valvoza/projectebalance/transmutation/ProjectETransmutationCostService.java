/*
 * Prices transmutation purchases from an item's base EMC and its purchase index, where index n is
 * the n-th purchase of that item. The active difficulty selects the growth curve. Every curve is
 * capped at the settings' maximum unit cost and computed so that the long arithmetic cannot
 * overflow. Totals for buying several items add the unit cost of each successive index, starting
 * from the count already bought.
 */
package com.valvoza.projectebalance.transmutation;

import java.math.BigInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ProjectETransmutationCostService {
	private static final long NORMAL_DIRECT_CALCULATION_LIMIT = 3_037_000_499L;

	// n^n for purchase index n; later purchases hit the cap
	private static final long[] HARD_FACTORS = {
			0L,
			1L,
			4L,
			27L,
			256L,
			3125L,
			46656L,
			823543L,
			16777216L
	};

	private ProjectETransmutationCostService() {
	}

	public static ResourceLocation getItemId(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem());
	}

	/**
	 * Uses whatever settings the cache currently reports: synchronized settings if present,
	 * otherwise the config.
	 */
	public static BigInteger calculateUnitCost(long baseEmc, long nextPurchaseIndex) {
		return calculateUnitCost(baseEmc, nextPurchaseIndex, ProjectETransmutationCostSettingsCache.getActiveSettings());
	}

	public static BigInteger calculateUnitCost(long baseEmc, long nextPurchaseIndex,
	                                           ProjectETransmutationCostSettings settings) {
		// Index zero or below, or a non-positive base, is free. This is why the index 0 entry of
		// HARD_FACTORS is never used.
		if (baseEmc <= 0L || nextPurchaseIndex <= 0L) {
			return BigInteger.ZERO;
		}

		// A null settings object becomes DEFAULT, which uses NORMAL difficulty.
		ProjectETransmutationCostSettings safeSettings = normalizeSettings(settings);

		return switch (safeSettings.getDifficulty()) {
			case VERY_EASY -> calculateVeryEasyUnitCost(baseEmc, safeSettings);
			case EASY -> calculateEasyUnitCost(baseEmc, nextPurchaseIndex, safeSettings);
			case NORMAL -> calculateNormalUnitCost(baseEmc, nextPurchaseIndex, safeSettings);
			case HARD -> calculateHardUnitCost(baseEmc, nextPurchaseIndex, safeSettings);
		};
	}

	public static BigInteger calculateTotalCost(long baseEmc, long purchaseCount, int amount) {
		return calculateTotalCost(baseEmc, purchaseCount, amount, ProjectETransmutationCostSettingsCache.getActiveSettings());
	}

	public static BigInteger calculateTotalCost(long baseEmc, long purchaseCount, int amount,
	                                            ProjectETransmutationCostSettings settings) {
		// A negative purchaseCount is not rejected. Its early indices come out at zero or below
		// and are priced as free by calculateUnitCost.
		if (baseEmc <= 0L || amount <= 0) {
			return BigInteger.ZERO;
		}

		BigInteger total = BigInteger.ZERO;
		ProjectETransmutationCostSettings safeSettings = normalizeSettings(settings);

		// Prices indices purchaseCount+1 through purchaseCount+amount. For example, NORMAL with
		// base 10, count 2 and amount 2 prices indices 3 and 4 (factors 6 and 10), for a total of
		// 60 + 100 = 160.
		for (int i = 1; i <= amount; i++) {
			// Clamps the index at Long.MAX_VALUE instead of wrapping negative. Such an index then
			// prices at the cap in NORMAL and HARD.
			long nextPurchaseIndex = purchaseCount > Long.MAX_VALUE - i
					? Long.MAX_VALUE
					: purchaseCount + i;
			total = total.add(calculateUnitCost(baseEmc, nextPurchaseIndex, safeSettings));
		}

		return total;
	}

	private static BigInteger calculateVeryEasyUnitCost(long baseEmc, ProjectETransmutationCostSettings settings) {
		// Computes 1.5 times the base, rounded up, by integer division, regardless of the index.
		// For example, base 5 gives (15 + 1) / 2 = 8.
		BigInteger uncappedCost = BigInteger.valueOf(baseEmc)
				.multiply(BigInteger.valueOf(3L))
				.add(BigInteger.ONE)
				.divide(BigInteger.valueOf(2L));

		BigInteger maxUnitCost = BigInteger.valueOf(settings.getMaxUnitCost());
		return uncappedCost.min(maxUnitCost);
	}

	private static BigInteger calculateEasyUnitCost(long baseEmc, long nextPurchaseIndex,
	                                                ProjectETransmutationCostSettings settings) {
		// Grows linearly, so the cost is base times the index. For example, base 100 at index 3
		// costs 300.
		return multiplyFactorWithCap(baseEmc, nextPurchaseIndex, settings.getMaxUnitCost());
	}

	private static BigInteger calculateNormalUnitCost(long baseEmc, long nextPurchaseIndex,
	                                                  ProjectETransmutationCostSettings settings) {
		// Up to this index n * (n + 1) fits in a long; above it the triangular number exceeds the
		// capped cost for base EMC of 1 or more, and skipping it keeps the multiplication from
		// overflowing long.
		if (nextPurchaseIndex > NORMAL_DIRECT_CALCULATION_LIMIT) {
			return BigInteger.valueOf(settings.getMaxUnitCost());
		}

		// triangular number of the purchase index
		long factor = nextPurchaseIndex * (nextPurchaseIndex + 1L) / 2L;
		return multiplyFactorWithCap(baseEmc, factor, settings.getMaxUnitCost());
	}

	private static BigInteger calculateHardUnitCost(long baseEmc, long nextPurchaseIndex,
	                                                ProjectETransmutationCostSettings settings) {
		// Indices 9 and above are past the table and go straight to the cap.
		if (nextPurchaseIndex >= HARD_FACTORS.length) {
			return BigInteger.valueOf(settings.getMaxUnitCost());
		}

		return multiplyFactorWithCap(baseEmc, HARD_FACTORS[(int) nextPurchaseIndex], settings.getMaxUnitCost());
	}

	/**
	 * Returns base times factor, or the cap if the product would exceed it. The product is only
	 * computed once it is known to fit.
	 */
	private static BigInteger multiplyFactorWithCap(long baseEmc, long factor, long maxUnitCost) {
		if (baseEmc <= 0L || factor <= 0L) {
			return BigInteger.ZERO;
		}

		// A base at or above the cap already reaches the cap with any positive factor.
		if (baseEmc >= maxUnitCost) {
			return BigInteger.valueOf(maxUnitCost);
		}

		// The largest factor whose product stays within the cap. For example, base 3 with cap
		// 250,000,000 gives 83,333,333.
		long maxSafeFactor = maxUnitCost / baseEmc;

		if (factor > maxSafeFactor) {
			return BigInteger.valueOf(maxUnitCost);
		}

		// Here factor <= cap / base, so the product is at most the cap and cannot overflow.
		return BigInteger.valueOf(baseEmc * factor);
	}

	private static ProjectETransmutationCostSettings normalizeSettings(
			ProjectETransmutationCostSettings settings
	) {
		return settings == null
				? ProjectETransmutationCostSettings.DEFAULT
				: settings;
	}
}
