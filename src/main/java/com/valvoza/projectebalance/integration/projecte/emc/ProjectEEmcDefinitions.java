/*
 * Fixed EMC values for five ProjectE items, held as an immutable list that
 * ProjectERebalancedEmcDefinitions folds into its combined base list.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class ProjectEEmcDefinitions {

    public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
            new FixedEmcDefinition("projecte", "dm_pick", 434176),
            new FixedEmcDefinition("projecte", "dm_axe", 434176),
            new FixedEmcDefinition("projecte", "dm_shovel", 147456),
            new FixedEmcDefinition("projecte", "dm_hoe", 286720),
            new FixedEmcDefinition("projecte", "dm_hammer", 303104)
    );

    private ProjectEEmcDefinitions() {
    }
}
