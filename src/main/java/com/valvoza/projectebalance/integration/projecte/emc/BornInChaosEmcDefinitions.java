/*
 * Holds fixed EMC values for items in the born_in_chaos_v1 namespace, kept as an immutable list.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class BornInChaosEmcDefinitions {

  /**
   * Each entry is validated by FixedEmcDefinition when the class initializes, so a blank id or
   * non-positive value fails loading. The shattered_skull value 10 * 32 evaluates to 320.
   */
  public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
      new FixedEmcDefinition("born_in_chaos_v1", "gnawed_bones", 864),
      new FixedEmcDefinition("born_in_chaos_v1", "nightmare_claw", 2_000),
      new FixedEmcDefinition("born_in_chaos_v1", "bone_handle", 2_000),
      new FixedEmcDefinition("born_in_chaos_v1", "seedof_chaos", 2_000),
      new FixedEmcDefinition("born_in_chaos_v1", "pieceofdarkmetal", 12),
      new FixedEmcDefinition("born_in_chaos_v1", "corpse_maggot", 32),
      new FixedEmcDefinition("born_in_chaos_v1", "monster_flesh", 32),
      new FixedEmcDefinition("born_in_chaos_v1", "rotten_fish", 32),
      new FixedEmcDefinition("born_in_chaos_v1", "ethereal_spirit", 32),
      new FixedEmcDefinition("born_in_chaos_v1", "shattered_skull", 10 * 32),
      new FixedEmcDefinition("born_in_chaos_v1", "monster_skin", 64));

  private BornInChaosEmcDefinitions() {
  }
}
