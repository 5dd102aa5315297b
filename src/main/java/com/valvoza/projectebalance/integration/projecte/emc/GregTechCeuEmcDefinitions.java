/*
 * Holds fixed EMC values for three gtceu plates: iron and tin at 256 and copper at 128.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class GregTechCeuEmcDefinitions {

  public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
      new FixedEmcDefinition("gtceu", "iron_plate", 256),
      new FixedEmcDefinition("gtceu", "copper_plate", 128),
      new FixedEmcDefinition("gtceu", "tin_plate", 256));

  private GregTechCeuEmcDefinitions() {
  }
}
