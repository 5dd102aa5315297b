/*
 * Adds a gamemaster command that takes a mod id and exports every registered item in that
 * namespace, with its ProjectE EMC value, as a CSV file under the world folder. register routes
 * the argument to export. export checks the id, builds rows through collectRows, renders them with
 * ProjectEItemEmcCsvFormatter and writes the file at the path from resolveOutputFile. The command
 * result is the number of rows written, or 0 when validation, lookup or writing fails.
 */
package com.valvoza.projectebalance.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valvoza.projectebalance.ProjectEBalanceCore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import moze_intel.projecte.api.proxy.IEMCProxy;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModList;

public final class ProjectEItemCsvListCommand {
    /**
     * Limits the id to the characters a ResourceLocation namespace permits;
     * StringArgumentType.word() also lets through uppercase letters and '+', and this pattern
     * rejects them.
     */
    private static final Pattern MOD_ID_PATTERN = Pattern.compile("[a-z0-9_.-]+");
    private static final String COMMAND_NAME = "itemclist";
    private static final String MOD_ID_ARGUMENT = "modid";
    private static final String OUTPUT_DIRECTORY = "itemclist";

    private ProjectEItemCsvListCommand() {
    }

    /**
     * The command needs permission level LEVEL_GAMEMASTERS, and word() reads the id only up to the
     * first space.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal(COMMAND_NAME)
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument(MOD_ID_ARGUMENT, StringArgumentType.word())
                        .executes(context -> export(context.getSource(), StringArgumentType.getString(context, MOD_ID_ARGUMENT)))));
    }

    /**
     * The int result is the Brigadier command result: the exported row count on success, 0 on
     * every failure path.
     */
    private static int export(CommandSourceStack source, String modId) {
        // For example "Minecraft" fails here because of the uppercase M, even though word()
        // accepted it.
        if (!MOD_ID_PATTERN.matcher(modId).matches()) {
            source.sendFailure(Component.literal("Invalid mod id for /itemclist: " + modId));
            return 0;
        }

        List<ProjectEItemEmcCsvRow> rows = collectRows(modId);

        // An unknown or unloaded mod id also lands here, because no registry key has that
        // namespace.
        if (rows.isEmpty()) {
            source.sendFailure(Component.literal("No registered items found for mod id: " + modId));
            return 0;
        }

        Path outputFile = resolveOutputFile(source, modId);
        String csv = ProjectEItemEmcCsvFormatter.format(rows);

        try {
            // The projecterebalanced/itemclist folders are created on first use, and writeString
            // replaces any earlier export for the same mod id.
            Files.createDirectories(outputFile.getParent());
            Files.writeString(outputFile, csv, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            ProjectEBalanceCore.LOGGER.error("Failed to export item EMC CSV: modId={}, path={}", modId, outputFile, exception);
            source.sendFailure(Component.literal("Failed to export item EMC CSV for mod id: " + modId));
            return 0;
        }

        Path displayPath = outputFile.toAbsolutePath().normalize();
        // Passing true also broadcasts the success message to other operators.
        source.sendSuccess(() -> Component.literal("Exported " + rows.size() + " item EMC rows to " + displayPath), true);
        return rows.size();
    }

    /**
     * Scans the whole item registry and keeps only entries whose namespace equals modId exactly.
     */
    private static List<ProjectEItemEmcCsvRow> collectRows(String modId) {
        String modName = resolveModName(modId);
        List<ProjectEItemEmcCsvRow> rows = new ArrayList<>();

        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);

            if (itemId == null || !modId.equals(itemId.getNamespace())) {
                continue;
            }

            ItemStack stack = item.getDefaultInstance();
            // Negative EMC is clamped to 0 because the row record throws on negative values.
            long emc = Math.max(0L, IEMCProxy.INSTANCE.getValue(stack));

            rows.add(new ProjectEItemEmcCsvRow(
                    modId,
                    modName,
                    itemId.toString(),
                    resolveItemName(stack, itemId),
                    emc));
        }

        // Sorting on the full id string gives a stable order, for example "minecraft:acacia_boat"
        // before "minecraft:apple".
        rows.sort(Comparator.comparing(ProjectEItemEmcCsvRow::itemId));

        return rows;
    }

    /**
     * Falls back to the mod id when the mod is not loaded or has a blank display name, which keeps
     * the record's non-blank rule satisfied.
     */
    private static String resolveModName(String modId) {
        return ModList.get()
                .getModContainerById(modId)
                .map(container -> container.getModInfo().getDisplayName())
                .filter(displayName -> !displayName.isBlank())
                .orElse(modId);
    }

    /**
     * Uses the default stack's hover name; a blank name is replaced by the id string so the row
     * can still be built.
     */
    private static String resolveItemName(ItemStack stack, ResourceLocation itemId) {
        String itemName = stack.getHoverName().getString();

        if (itemName.isBlank()) {
            return itemId.toString();
        }

        return itemName;
    }

    /**
     * For mod id "minecraft" this resolves to <world
     * root>/projecterebalanced/itemclist/minecraft.csv.
     */
    private static Path resolveOutputFile(CommandSourceStack source, String modId) {
        return source.getServer()
                .getWorldPath(LevelResource.ROOT)
                .resolve("projecterebalanced")
                .resolve(OUTPUT_DIRECTORY)
                .resolve(modId + ".csv");
    }
}
