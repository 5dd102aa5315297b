/*
 * Persists per-item purchase counts in the world save as one long per item id string under a
 * Counts compound. get resolves storage through the overworld, so all dimensions share one
 * instance; load rebuilds the map and save writes it back. addPurchaseCount marks the data dirty
 * so the change is saved. createSnapshot returns the counts keyed by ResourceLocation.
 */
package com.valvoza.projectebalance.transmutation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class ProjectETransmutationPurchaseSavedData extends SavedData {
	private static final String DATA_NAME = "projecterebalanced_transmutation_purchases";
	private static final String TAG_COUNTS = "Counts";

	/**
	 * Keys are the string form of item ids, so lookups convert a ResourceLocation with toString.
	 */
	private final Map<String, Long> purchaseCountsByItemId = new HashMap<>();

	public static ProjectETransmutationPurchaseSavedData get(ServerLevel level) {
		// Going through the overworld keeps counts global rather than per level.
		ServerLevel overworld = level.getServer().overworld();

		// Creates an empty instance on first use or loads the saved one. The null third argument
		// supplies no data-fix type.
		return overworld.getDataStorage().computeIfAbsent(
				new SavedData.Factory<>(
						ProjectETransmutationPurchaseSavedData::new,
						ProjectETransmutationPurchaseSavedData::load,
						null
				),
				DATA_NAME
		);
	}

	public static ProjectETransmutationPurchaseSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
		ProjectETransmutationPurchaseSavedData data = new ProjectETransmutationPurchaseSavedData();
		// getCompound returns an empty tag when Counts is absent, so such a tag loads as no
		// purchases.
		CompoundTag countsTag = tag.getCompound(TAG_COUNTS);

		for (String itemId : countsTag.getAllKeys()) {
			data.purchaseCountsByItemId.put(itemId, countsTag.getLong(itemId));
		}

		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		CompoundTag countsTag = new CompoundTag();

		for (Map.Entry<String, Long> entry : this.purchaseCountsByItemId.entrySet()) {
			countsTag.putLong(entry.getKey(), entry.getValue());
		}

		tag.put(TAG_COUNTS, countsTag);
		return tag;
	}

	/**
	 * Unknown items read as zero purchases.
	 */
	public long getPurchaseCount(ResourceLocation itemId) {
		return this.purchaseCountsByItemId.getOrDefault(itemId.toString(), 0L);
	}

	public void addPurchaseCount(ResourceLocation itemId, int amount) {
		// Non-positive amounts leave the count unchanged and do not mark the data dirty.
		if (amount <= 0) {
			return;
		}

		String key = itemId.toString();
		long current = this.purchaseCountsByItemId.getOrDefault(key, 0L);

		// Saturates instead of wrapping negative. For example, Long.MAX_VALUE - 1 plus 5 stays at
		// Long.MAX_VALUE.
		long next = current > Long.MAX_VALUE - amount
				? Long.MAX_VALUE
				: current + amount;

		this.purchaseCountsByItemId.put(key, next);
		// Without this flag the change would not be written on the next save.
		this.setDirty();
	}

	public Map<ResourceLocation, Long> createSnapshot() {
		Map<ResourceLocation, Long> snapshot = new HashMap<>();

		for (Map.Entry<String, Long> entry : this.purchaseCountsByItemId.entrySet()) {
			// Keys that fail to parse as a ResourceLocation are skipped rather than failing the
			// whole snapshot.
			ResourceLocation itemId = ResourceLocation.tryParse(entry.getKey());

			if (itemId != null) {
				snapshot.put(itemId, entry.getValue());
			}
		}

		return snapshot;
	}
}
