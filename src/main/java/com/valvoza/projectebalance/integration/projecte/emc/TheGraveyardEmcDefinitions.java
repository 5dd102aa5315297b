/*
 * Fixed EMC values for items in the graveyard namespace, held as an immutable list that
 * ProjectERebalancedEmcDefinitions folds into its combined base list.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class TheGraveyardEmcDefinitions {

    /**
     * All eleven coffin entries carry the same value, 2320; only sarcophagus and corruption
     * differ, and the order here sets where these entries fall in the combined list.
     */
    public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
            new FixedEmcDefinition("graveyard", "oak_coffin", 2320),
            new FixedEmcDefinition("graveyard", "dark_oak_coffin", 2320),
            new FixedEmcDefinition("graveyard", "birch_coffin", 2320),
            new FixedEmcDefinition("graveyard", "jungle_coffin", 2320),
            new FixedEmcDefinition("graveyard", "acacia_coffin", 2320),
            new FixedEmcDefinition("graveyard", "warped_coffin", 2320),
            new FixedEmcDefinition("graveyard", "crimson_coffin", 2320),
            new FixedEmcDefinition("graveyard", "mangrove_coffin", 2320),
            new FixedEmcDefinition("graveyard", "bamboo_coffin", 2320),
            new FixedEmcDefinition("graveyard", "cherry_coffin", 2320),
            new FixedEmcDefinition("graveyard", "spruce_coffin", 2320),
            new FixedEmcDefinition("graveyard", "sarcophagus", 2272),
            new FixedEmcDefinition("graveyard", "corruption", 2000)
    );

    /**
     * Private constructor, because the class only holds the static list.
     */
    private TheGraveyardEmcDefinitions() {
    }
}
