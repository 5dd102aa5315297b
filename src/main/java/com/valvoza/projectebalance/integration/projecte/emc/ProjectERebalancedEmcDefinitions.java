/*
 * Combines the seven per-source lists of fixed EMC definitions into one base list, built once at
 * class initialization, and lets callers layer override definitions on top of it by item id
 * without altering that base.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ProjectERebalancedEmcDefinitions {

    /**
     * Stream.toList gives an unmodifiable list, and every caller of all() gets this same instance.
     */
    private static final List<FixedEmcDefinition> ALL = Stream.of(
                    MinecraftEmcDefinitions.DEFINITIONS,
                    GregTechCeuEmcDefinitions.DEFINITIONS,
                    ProjectEEmcDefinitions.DEFINITIONS,
                    ForestryEmcDefinitions.DEFINITIONS,
                    TheGraveyardEmcDefinitions.DEFINITIONS,
                    BornInChaosEmcDefinitions.DEFINITIONS,
                    LycanitesMobsEmcDefinitions.DEFINITIONS
            )
            .flatMap(List::stream)
            .toList();

    private ProjectERebalancedEmcDefinitions() {
    }

    public static List<FixedEmcDefinition> all() {
        return ALL;
    }

    public static List<FixedEmcDefinition> withOverrides(Collection<FixedEmcDefinition> overrides) {
        if (overrides == null || overrides.isEmpty()) {
            return all();
        }

        // A LinkedHashMap keeps first-insertion order while later puts replace values, so base
        // [a=1, b=2] with overrides [b=5, c=3] yields [a=1, b=5, c=3]; null overrides are skipped.
        Map<String, FixedEmcDefinition> definitionsByItemId = new LinkedHashMap<>();
        for (FixedEmcDefinition definition : ALL) {
            definitionsByItemId.put(definition.itemId(), definition);
        }
        for (FixedEmcDefinition definition : overrides) {
            if (definition != null) {
                definitionsByItemId.put(definition.itemId(), definition);
            }
        }
        return List.copyOf(definitionsByItemId.values());
    }
}
