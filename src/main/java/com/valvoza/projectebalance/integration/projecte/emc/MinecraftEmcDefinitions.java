/*
 * Fixed EMC values for vanilla items, each given as a namespace, a path and a value, gathered into
 * one immutable list that ProjectERebalancedEmcDefinitions concatenates with the other sources
 * into its combined base list.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class MinecraftEmcDefinitions {

    /**
     * List.of gives an unmodifiable list, and the entry order here fixes where these items fall in
     * the combined list built by ProjectERebalancedEmcDefinitions.
     */
    public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
            new FixedEmcDefinition("minecraft", "clay", 144),
            new FixedEmcDefinition("minecraft", "iron_block", 2304),
            new FixedEmcDefinition("minecraft", "gold_block", 18432),
            new FixedEmcDefinition("minecraft", "diamond_block", 73728),
            new FixedEmcDefinition("minecraft", "snow_block", 9),
            new FixedEmcDefinition("minecraft", "tnt", 964),
            new FixedEmcDefinition("minecraft", "bucket", 768),
            new FixedEmcDefinition("minecraft", "flint_and_steel", 260),
            new FixedEmcDefinition("minecraft", "glass", 1),
            new FixedEmcDefinition("minecraft", "glowstone", 1536),
            new FixedEmcDefinition("minecraft", "minecart", 1280),
            new FixedEmcDefinition("minecraft", "paper", 32),
            new FixedEmcDefinition("minecraft", "cauldron", 1752),
            new FixedEmcDefinition("minecraft", "iron_bars", 96),
            new FixedEmcDefinition("minecraft", "anvil", 7936),
            new FixedEmcDefinition("minecraft", "chipped_anvil", 7936),
            new FixedEmcDefinition("minecraft", "damaged_anvil", 7936)
    );

    private MinecraftEmcDefinitions() {
    }
}
