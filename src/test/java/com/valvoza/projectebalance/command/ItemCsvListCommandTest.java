/*
 * Runs /itemclist from the server console and checks the CSV it writes under the world folder. The
 * file must have one row per item of the mod, ordered by item id, each giving the mod id and name,
 * item id and name, and EMC. It then checks that a mixed-case id, an unknown mod and a source
 * without the needed permission each return 0, report a message and write no file. Finally, it
 * tests ProjectEItemEmcCsvFormatter's quoting directly.
 */
package com.valvoza.projectebalance.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.valvoza.projectebalance.StandInGame;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

class ItemCsvListCommandTest {
    @Test
    void itemclistExportsAModsItemsWithTheirEmcFromTheConsoleOnly() throws Exception {
        MinecraftServer server = StandInGame.server();
        List<String> messages = new ArrayList<>();
        // withSource sends command feedback into messages, so the exact feedback lines can be
        // compared.
        CommandSourceStack console = server.createCommandSourceStack().withSource(message -> messages.add(message.getString()));
        Path folder = server.getWorldPath(LevelResource.ROOT).resolve("projecterebalanced").resolve("itemclist");
        Path csv = folder.resolve("minecraft.csv");
        // The expected ids are the registry's minecraft-namespace items sorted as strings, which
        // is also the row order the CSV must follow.
        List<String> ids = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("minecraft"))
                .map(ResourceLocation::toString).sorted().toList();

        // The command's return value is the number of rows it wrote.
        int rows = server.getCommands().performPrefixedCommand(console, "itemclist minecraft");

        assertEquals(ids.size(), rows);
        assertEquals(List.of("Exported " + rows + " item EMC rows to " + csv.toAbsolutePath().normalize()), messages);
        List<String> lines = Files.readAllLines(csv);
        assertEquals("mod_id,mod_name,item_id,item_name,emc", lines.get(0));
        // A plain split on commas is enough only because no minecraft cell is expected to need
        // quoting.
        List<String[]> cells = lines.stream().skip(1).map(line -> line.split(",")).toList();
        assertEquals(ids, cells.stream().map(row -> row[2]).toList());
        assertEquals(List.of("minecraft,Minecraft"), cells.stream().map(row -> row[0] + "," + row[1]).distinct().toList());
        Map<String, String> emc = cells.stream().collect(Collectors.toMap(row -> row[2], row -> row[4]));
        // EMC values are compared as the strings written, with 0 for an item that has no value,
        // such as air.
        assertEquals(List.of("2304", "8192", "64", "0"), List.of(emc.get("minecraft:iron_block"),
                emc.get("minecraft:diamond"), emc.get("minecraft:redstone"), emc.get("minecraft:air")));

        messages.clear();
        // Deleting the file lets the final directory listing show that none of the three refused
        // runs wrote one.
        Files.delete(csv);
        assertEquals(0, server.getCommands().performPrefixedCommand(console, "itemclist Minecraft"));
        assertEquals(0, server.getCommands().performPrefixedCommand(console, "itemclist nosuchmod"));
        // At permission level 1 the command is not available at all, so dispatch reports it as
        // unknown instead of running it.
        assertEquals(0, server.getCommands().performPrefixedCommand(console.withPermission(1), "itemclist minecraft"));
        assertEquals(List.of("Invalid mod id for /itemclist: Minecraft", "No registered items found for mod id: nosuchmod",
                "Unknown command: itemclist"), messages);
        try (var files = Files.list(folder)) {
            assertEquals(List.of(), files.toList());
        }
    }

    @Test
    void cellsWithCommaQuoteOrLineBreakAreQuotedWithQuotesDoubled() {
        String csv = ProjectEItemEmcCsvFormatter.format(List.of(
                new ProjectEItemEmcCsvRow("mymod", "My, Mod", "mymod:a", "Say \"hi\"", 5),
                new ProjectEItemEmcCsvRow("mymod", "Plain", "mymod:b", "two\nlines\r", 0)));

        // A cell containing a comma, quote, LF or CR is wrapped in quotes with any inner quotes
        // doubled, and every row, including the last, ends in a bare \n.
        assertEquals("mod_id,mod_name,item_id,item_name,emc\n"
                + "mymod,\"My, Mod\",mymod:a,\"Say \"\"hi\"\"\",5\n"
                + "mymod,Plain,mymod:b,\"two\nlines\r\",0\n", csv);
    }
}
