/*
 * Holds fixed EMC values for items in the lycanitesmobs namespace as one immutable list built when
 * the class initializes. Entries fall into four groups: ids ending in "charge" at 500, ids
 * starting with "raw_" and ending in "_meat" at 32, frostyfur at 100, and ids starting with
 * "equipmentpart_" at 2,000. The class has no methods; callers read the list directly.
 */
package com.valvoza.projectebalance.integration.projecte.emc;

import java.util.List;

public final class LycanitesMobsEmcDefinitions {

  /**
   * Contains 62 entries: 34 charges, 13 raw meats, frostyfur and 14 equipment parts. Each entry is
   * checked by the FixedEmcDefinition constructor during class initialization, so one blank id or
   * a value of zero or below makes the class fail to load. The list is built with List.of, so it
   * cannot be modified and holds no null elements. No duplicate check runs over these ids, though.
   * The literals 2_000 use underscores only for readability and equal 2000.
   */
  public static final List<FixedEmcDefinition> DEFINITIONS = List.of(
      new FixedEmcDefinition("lycanitesmobs", "acidglobcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "acidsplashcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "aetherwavecharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "aquapulsecharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "arcanelaserstormcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "blizzardcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "bloodleechcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "boulderblastcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "chaosorbcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "crystalshardcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "demonicblastcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "demonicsparkcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "devilstarcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "doomfireballcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "embercharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "faeboltcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "frostboltcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "frostwebcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "hellfireballcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "icefireballcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "lifedraincharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "lightballcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "lobdarklingscharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "magmacharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "mudshotcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "poisonraycharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "primeembercharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "scorchfireballcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "spectralboltcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "tricksterflarecharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "tundracharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "venomshotcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "water_jetcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "whirlwindcharge", 500),
      new FixedEmcDefinition("lycanitesmobs", "raw_arisaur_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_aspid_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_bobeco_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_chupacabra_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_concapede_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_dweller_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_ika_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_jouste_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_kathoga_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_krake_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_maka_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_silex_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "raw_yale_meat", 32),
      new FixedEmcDefinition("lycanitesmobs", "frostyfur", 100),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_afritlung", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_bansheeeye", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_bruchaquill", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_cinderblade", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_entarm", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_geonachfist", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_geonachspear", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_lacedonhead", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_reiverhorns", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_reaperclaw", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_sprigganheart", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_sprigganroot", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_stryderheart", 2_000),
      new FixedEmcDefinition("lycanitesmobs", "equipmentpart_vapulacrystal", 2_000));

  /**
   * The private constructor prevents instances; only the static list is used.
   */
  private LycanitesMobsEmcDefinitions() {
  }
}
