/*
 * Feeds fixed EMC values into a ProjectE mapping collector. The custom_emc config entries are
 * parsed first and their warnings logged. The parsed definitions are then merged as overrides onto
 * the built-in set, and each result is registered as an item value.
 */
package com.valvoza.projectebalance.integration.projecte;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.integration.projecte.emc.ConfigEmcDefinitions;
import com.valvoza.projectebalance.integration.projecte.emc.FixedEmcDefinition;
import com.valvoza.projectebalance.integration.projecte.emc.ProjectERebalancedEmcDefinitions;

import java.util.Collection;
import java.util.List;

import moze_intel.projecte.api.mapper.collector.IMappingCollector;
import moze_intel.projecte.api.nss.NSSItem;
import moze_intel.projecte.api.nss.NormalizedSimpleStack;

import net.minecraft.resources.ResourceLocation;

/**
 * Applies Project E EMC values built into ProjectE Rebalanced, with those defined directly in its
 * config files replacing built-in ones by item id.
 *
 * <p>Config values are parsed by {@link ConfigEmcDefinitions} and uploaded as fixed Project E EMC values:</p>
 *
 * <pre>
 * [custom_emc]
 * entries = ["fixed:item=1000", "minecraft:diamond=8192"]
 * </pre>
 */
public final class ProjectEConfigEmcMappings {

  /**
   * Cap on the warnings logged one by one; the rest are summed into a single line.
   */
  private static final int MAX_CUSTOM_EMC_WARNINGS = 10;

  private ProjectEConfigEmcMappings() {
  }

  /**
   * Warnings are logged before any value is applied, so config problems show up in the log even if
   * registration later fails.
   */
  public static void addConfigEntriesTo(IMappingCollector<NormalizedSimpleStack, Long> collector) {
    ConfigEmcDefinitions.ParseResult customDefinitions =
        ConfigEmcDefinitions.parse(ProjectEBalanceConfig.getCustomEmcEntries());
    logCustomEmcWarnings(customDefinitions.warnings());
    addDefinitionsTo(collector, ProjectERebalancedEmcDefinitions.withOverrides(customDefinitions.definitions()));
  }

  /**
   * A null or empty collection returns before the summary log, so "Applied 0" is never printed.
   */
  private static void addDefinitionsTo(
      IMappingCollector<NormalizedSimpleStack, Long> collector,
      Collection<FixedEmcDefinition> definitions) {
    if (definitions == null || definitions.isEmpty()) {
      return;
    }
    for (FixedEmcDefinition definition : definitions) {
      // Each definition is rebuilt into an item id from its namespace and path and registered with
      // setValueBefore as a fixed value.
      ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
          definition.namespace(),
          definition.path());
      NormalizedSimpleStack stack = NSSItem.createItem(id);
      collector.setValueBefore(stack, definition.emc());
    }
    ProjectEBalanceCore.LOGGER.info(
        "Applied {} ProjectE Rebalanced EMC definition(s).",
        definitions.size());
  }

  /**
   * For example, 13 warnings log the first 10 individually, followed by one line reporting 3
   * omitted.
   */
  private static void logCustomEmcWarnings(List<String> warnings) {
    int warningCount = warnings.size();
    int visibleWarnings = Math.min(warningCount, MAX_CUSTOM_EMC_WARNINGS);
    for (int index = 0; index < visibleWarnings; index++) {
      ProjectEBalanceCore.LOGGER.warn(
          "ProjectE Rebalanced custom EMC config: {}",
          warnings.get(index));
    }
    if (warningCount > visibleWarnings) {
      ProjectEBalanceCore.LOGGER.warn(
          "ProjectE Rebalanced custom EMC config: {} additional warning(s) omitted.",
          warningCount - visibleWarnings);
    }
  }
}
