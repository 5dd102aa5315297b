/*
 * Holds the fixed EMC value for the forestry apatite item.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class ForestryEmcDefinitions {

  public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
      new FixedEmcDefinition("forestry", "apatite", 864));

  private ForestryEmcDefinitions() {
  }
}
