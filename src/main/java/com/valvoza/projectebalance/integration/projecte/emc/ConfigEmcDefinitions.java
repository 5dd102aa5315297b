/*
 * Turns config strings of the form id=emc into validated FixedEmcDefinition values and collects
 * readable warnings for rejected or duplicate entries. parse walks the list, parseEntry checks one
 * trimmed entry, and parseEmc reads the number. Results come back as immutable lists inside
 * ParseResult.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Parses builder-friendly ProjectE Rebalanced EMC config entries.
 *
 * <p>Each entry uses the form {@code modid:item_id=emc_value}.</p>
 */
public final class ConfigEmcDefinitions {

  private ConfigEmcDefinitions() {
  }

  /**
   * Warning indices are the positions in the raw list, so skipped blank or null entries still
   * count. For example, in ["", "bad"] the warning names entries[1].
   */
  public static ParseResult parse(List<? extends String> entries) {
    // A LinkedHashMap lets a later duplicate replace the value while keeping the position where
    // that item first appeared.
    Map<String, FixedEmcDefinition> definitionsByItemId = new LinkedHashMap<>();
    List<String> warnings = new ArrayList<>();
    if (entries == null || entries.isEmpty()) {
      return new ParseResult(List.of(), List.of());
    }

    for (int index = 0; index < entries.size(); index++) {
      String rawEntry = entries.get(index);
      if (rawEntry == null || rawEntry.isBlank()) {
        continue;
      }
      parseEntry(index, rawEntry.trim(), definitionsByItemId, warnings);
    }
    return new ParseResult(List.copyOf(definitionsByItemId.values()), List.copyOf(warnings));
  }

  private static void parseEntry(
      int index,
      String entry,
      Map<String, FixedEmcDefinition> definitionsByItemId,
      List<String> warnings) {
    int separatorIndex = entry.indexOf('=');
    // The first '=' splits the entry. "=5" gives index 0 and "minecraft:diamond=" ends with it, so
    // both are rejected; the entry is already trimmed, so trailing spaces cannot hide an empty
    // value.
    if (separatorIndex <= 0 || separatorIndex == entry.length() - 1) {
      warnings.add("custom_emc.entries[" + index + "] ignored: expected modid:item_id=emc.");
      return;
    }

    String itemIdText = entry.substring(0, separatorIndex).trim();
    String emcText = entry.substring(separatorIndex + 1).trim();
    // tryParse returns null for malformed ids and gives an id with no namespace the minecraft
    // namespace, so "diamond" becomes minecraft:diamond.
    ResourceLocation itemId = ResourceLocation.tryParse(itemIdText);
    if (itemId == null) {
      warnings.add("custom_emc.entries[" + index + "] ignored: invalid item id '" + itemIdText + "'.");
      return;
    }

    Long emc = parseEmc(emcText);
    if (emc == null) {
      warnings.add("custom_emc.entries[" + index + "] ignored: invalid EMC value '" + emcText + "'.");
      return;
    }
    // Checking for zero and negatives here produces a warning instead of letting the
    // FixedEmcDefinition constructor throw.
    if (emc <= 0) {
      warnings.add("custom_emc.entries[" + index + "] ignored: EMC value must be positive.");
      return;
    }

    FixedEmcDefinition definition = new FixedEmcDefinition(itemId.getNamespace(), itemId.getPath(), emc);
    // For example, "a:b=5" followed by "a:b=7" keeps 7 and warns at the second entry's index.
    FixedEmcDefinition previous = definitionsByItemId.put(definition.itemId(), definition);
    if (previous != null) {
      warnings.add("custom_emc.entries[" + index + "] replaced an earlier definition for " + definition.itemId() + ".");
    }
  }

  /**
   * Underscores and commas are stripped first, so "8_192" and "8,192" both read as 8192. Text that
   * is not a number, or that overflows a long, returns null.
   */
  private static Long parseEmc(String emcText) {
    try {
      return Long.parseLong(emcText.replace("_", "").replace(",", ""));
    } catch (NumberFormatException exception) {
      return null;
    }
  }

  public record ParseResult(List<FixedEmcDefinition> definitions, List<String> warnings) {
  }
}
