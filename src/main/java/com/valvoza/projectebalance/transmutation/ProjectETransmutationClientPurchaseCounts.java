/*
 * Holds the client's copy of per-item purchase counts, replaced as a whole from a snapshot; items
 * not in the map read as zero.
 */
package com.valvoza.projectebalance.transmutation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ProjectETransmutationClientPurchaseCounts {
	private static final Map<ResourceLocation, Long> purchaseCountsByItemId = new HashMap<>();

	private ProjectETransmutationClientPurchaseCounts() {
	}

	/**
	 * Clearing before copying means ids missing from the new snapshot fall back to zero instead of
	 * keeping stale counts.
	 */
	public static void replaceAll(Map<ResourceLocation, Long> snapshot) {
		purchaseCountsByItemId.clear();
		purchaseCountsByItemId.putAll(snapshot);
	}

	public static long getPurchaseCount(ResourceLocation itemId) {
		return purchaseCountsByItemId.getOrDefault(itemId, 0L);
	}

	public static void clear() {
		purchaseCountsByItemId.clear();
	}
}
