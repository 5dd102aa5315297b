/*
 * Lists the three collector tiers, each tied to a ProjectE block id, the id saved in placement
 * records, and the name shown to players. fromBlockState turns any block state into its tier or
 * into an empty result.
 */
package com.valvoza.projectebalance.collector;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public enum ProjectECollectorTier {
    MK1("mk1", ResourceLocation.fromNamespaceAndPath("projecte", "collector_mk1"), "Mk1"),
    MK2("mk2", ResourceLocation.fromNamespaceAndPath("projecte", "collector_mk2"), "Mk2"),
    MK3("mk3", ResourceLocation.fromNamespaceAndPath("projecte", "collector_mk3"), "Mk3");

    /**
     * Used inside saved keys, so changing it would orphan existing records.
     */
    private final String persistentId;
    private final ResourceLocation blockId;
    private final String displayName;

    ProjectECollectorTier(String persistentId, ResourceLocation blockId, String displayName) {
        this.persistentId = persistentId;
        this.blockId = blockId;
        this.displayName = displayName;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public ResourceLocation getBlockId() {
        return blockId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The block's registry id is compared against each tier in order. Example: a
     * projecte:collector_mk3 block gives MK3, and a stone block gives an empty result.
     */
    public static Optional<ProjectECollectorTier> fromBlockState(BlockState state) {
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        for (ProjectECollectorTier tier : values()) {
            if (tier.blockId.equals(blockId)) {
                return Optional.of(tier);
            }
        }
        return Optional.empty();
    }
}
