/*
 * Unit tests of custom EMC parsing and merging that run without the game. parse turns config
 * strings into FixedEmcDefinitions and produces one warning for each skipped or replaced entry,
 * numbered by list position. withOverrides lays those definitions over the built-in list.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class EmcDefinitionsTest {
    @Test
    void parseKeepsValidEntriesInFirstPositionAndWarnsAboutTheRest() {
        // The blank entry at index 1 and the null at index 10 are dropped without any warning. A
        // missing '=', an empty id and an empty value all produce the same format warning.
        ConfigEmcDefinitions.ParseResult result = ConfigEmcDefinitions.parse(Arrays.asList(
                "minecraft:diamond=9000",
                " ",
                "minecraft:dirt",
                "=5",
                "a:b=",
                "Bad Id=1",
                "minecraft:dirt=lots",
                "minecraft:dirt=0",
                " stone = 1,000 ",
                "minecraft:diamond=1_024",
                null));

        // Diamond keeps the first position its earlier entry took but carries the later value
        // 1024. For stone, the spaces are trimmed, the missing namespace becomes minecraft, and
        // 1,000 is read as 1000.
        assertEquals(List.of(new FixedEmcDefinition("minecraft", "diamond", 1024),
                new FixedEmcDefinition("minecraft", "stone", 1000)), result.definitions());
        assertEquals(List.of(
                "custom_emc.entries[2] ignored: expected modid:item_id=emc.",
                "custom_emc.entries[3] ignored: expected modid:item_id=emc.",
                "custom_emc.entries[4] ignored: expected modid:item_id=emc.",
                "custom_emc.entries[5] ignored: invalid item id 'Bad Id'.",
                "custom_emc.entries[6] ignored: invalid EMC value 'lots'.",
                "custom_emc.entries[7] ignored: EMC value must be positive.",
                "custom_emc.entries[9] replaced an earlier definition for minecraft:diamond."), result.warnings());
    }

    @Test
    void overridesReplaceBuiltInsInPlaceAndNewIdsGoLast() {
        List<FixedEmcDefinition> builtIn = ProjectERebalancedEmcDefinitions.all();
        // With no overrides, the built-in list object itself is returned rather than a new list.
        assertSame(builtIn, ProjectERebalancedEmcDefinitions.withOverrides(List.of()));

        FixedEmcDefinition ironBlock = new FixedEmcDefinition("minecraft", "iron_block", 1000);
        FixedEmcDefinition diamond = new FixedEmcDefinition("minecraft", "diamond", 9000);
        // The null is skipped, iron_block overrides a built-in entry, and diamond is not built in,
        // so it is added.
        List<FixedEmcDefinition> merged = ProjectERebalancedEmcDefinitions.withOverrides(Arrays.asList(ironBlock, null, diamond));

        int ironIndex = builtIn.stream().map(FixedEmcDefinition::itemId).toList().indexOf("minecraft:iron_block");
        // The size grows by exactly one, because iron_block is replaced at its own index and only
        // diamond is appended at the end.
        assertEquals(builtIn.size() + 1, merged.size());
        assertEquals(builtIn.subList(0, ironIndex), merged.subList(0, ironIndex));
        assertEquals(ironBlock, merged.get(ironIndex));
        assertEquals(builtIn.subList(ironIndex + 1, builtIn.size()), merged.subList(ironIndex + 1, builtIn.size()));
        assertEquals(diamond, merged.get(builtIn.size()));
    }
}
