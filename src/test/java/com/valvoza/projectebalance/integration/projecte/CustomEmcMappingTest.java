package com.valvoza.projectebalance.integration.projecte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import com.valvoza.projectebalance.StandInGame;

import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CustomEmcMappingTest {
    private static final String NO_ENTRIES = "entries = []";

    private static long emc(String id) {
        return IEMCProxy.INSTANCE.getValue(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)).getDefaultInstance());
    }

    @Test
    void builtInValuesApplyAtStartAndConfigEntriesWinWithCappedWarnings() throws Exception {
        StandInGame.server();
        assertEquals(2304L, emc("minecraft:iron_block"));
        assertEquals(434176L, emc("projecte:dm_pick"));

        // The entries, then 8 more malformed ones: 11 warnings in all.
        String entries = "entries = [\"minecraft:diamond=9000\", \"minecraft:iron_block=1_000\", \"minecraft:dirt\", "
                + "\"minecraft:dirt=-5\", \"Bad Id=1\"" + ", \"junk\"".repeat(8) + "]";
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            StandInGame.editConfig(NO_ENTRIES, entries);
            System.setErr(new PrintStream(log, true));
            StandInGame.restart();
        } finally {
            System.setErr(stderr);
            stderr.print(log);
        }
        try {
            assertEquals(9000L, emc("minecraft:diamond"));
            assertEquals(1000L, emc("minecraft:iron_block"));
            assertEquals(434176L, emc("projecte:dm_pick"));
            assertEquals(1L, emc("minecraft:dirt"));
        } finally {
            Files.writeString(StandInGame.configFile(),
                    Files.readString(StandInGame.configFile()).replaceAll("entries = \\[.*\\]", NO_ENTRIES));
            StandInGame.reloadConfig();
            StandInGame.restart();
        }
        assertEquals(8192L, emc("minecraft:diamond"));

        List<String> warnings = log.toString().lines().filter(line -> line.contains("custom EMC config")).toList();
        assertEquals(11, warnings.size(), String.join("\n", warnings));
        assertTrue(warnings.get(0).endsWith("custom_emc.entries[2] ignored: expected modid:item_id=emc."));
        assertTrue(warnings.get(1).endsWith("custom_emc.entries[3] ignored: EMC value must be positive."));
        assertTrue(warnings.get(2).endsWith("custom_emc.entries[4] ignored: invalid item id 'Bad Id'."));
        assertTrue(warnings.get(10).endsWith("ProjectE Rebalanced custom EMC config: 1 additional warning(s) omitted."));
    }
}
