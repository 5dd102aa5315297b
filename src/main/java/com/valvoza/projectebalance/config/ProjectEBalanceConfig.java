/*
 * Builds and exposes the mod's common balance settings: transmutation purchase difficulty, custom
 * EMC entries, and per-item EMC costs, cooldowns and intervals. A single static initializer
 * defines every value on one builder, grouped into named TOML sections by matched push/pop calls.
 * It then freezes the result into COMMON_SPEC. register hands that spec to the mod container, and
 * the static getters read the live values back. NeoForge config values can only be read once the
 * file has been loaded, so getters are meant to run after registration and loading.
 */
package com.valvoza.projectebalance.config;

import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostSettings;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseDifficulty;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state and cannot be instantiated; every setting lives in a spec-bound value
 * created once when the class is loaded.
 */
public final class ProjectEBalanceConfig {
    /**
     * Assigned last in the static block, after every define has run; register passes this same
     * instance to the container.
     */
    public static final ModConfigSpec COMMON_SPEC;
    /**
     * Used only as the upper bound of the Archangel arrow multiplier range, capping it at one
     * million.
     */
    private static final long MAX_EMC_COST_MULTIPLIER = 1_000_000L;

    /**
     * Stored as the enum's name string rather than the enum itself; the validator screens it when
     * the file is loaded and parse converts it on each read.
     */
    private static final ModConfigSpec.ConfigValue<String> TRANSMUTATION_PURCHASE_DIFFICULTY;
    /**
     * The wildcard list type matches what defineListAllowEmpty returns, so getCustomEmcEntries
     * exposes the same type.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> CUSTOM_EMC_ENTRIES;
    private static final ModConfigSpec.IntValue ARCHANGEL_SINGLE_ARROW_COOLDOWN_TICKS;
    private static final ModConfigSpec.IntValue ARCHANGEL_VOLLEY_COOLDOWN_TICKS;
    private static final ModConfigSpec.LongValue ARCHANGEL_ARROW_EMC_COST_MULTIPLIER;
    /**
     * Each passive cost field is paired with an interval field below it; costs allow 0 to switch
     * the drain off, while intervals have a minimum of 1.
     */
    private static final ModConfigSpec.LongValue SWIFTWOLF_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue SWIFTWOLF_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue HARVEST_GODDESS_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue HARVEST_GODDESS_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue IGNITION_RING_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue IGNITION_RING_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue ZERO_RING_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue ZERO_RING_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue ZERO_RING_PROJECTILE_EMC_COST;
    private static final ModConfigSpec.IntValue ZERO_RING_PROJECTILE_COOLDOWN_TICKS;
    private static final ModConfigSpec.LongValue EVERTIDE_AMULET_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue EVERTIDE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue VOLCANITE_AMULET_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue VOLCANITE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue BODY_STONE_USE_EMC_COST;
    private static final ModConfigSpec.LongValue SOUL_STONE_USE_EMC_COST;
    private static final ModConfigSpec.LongValue SOUL_STONE_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue SOUL_STONE_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue LIFE_STONE_USE_EMC_COST;
    private static final ModConfigSpec.LongValue LIFE_STONE_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue LIFE_STONE_PASSIVE_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue WATCH_OF_FLOWING_TIME_PASSIVE_EMC_COST;
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_PASSIVE_CHARGE_INTERVAL_TICKS;
    /**
     * The watch has three separate hand-held knobs: pulse spacing, bonus ticks per pulse and a
     * velocity multiplier per pulse; the pedestal variants further down are independent copies of
     * them.
     */
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_EFFECT_INTERVAL_TICKS;
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_BONUS_TICKS_PER_INTERVAL;
    private static final ModConfigSpec.DoubleValue WATCH_OF_FLOWING_TIME_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL;
    private static final ModConfigSpec.LongValue WATCH_OF_FLOWING_TIME_TIME_CONTROL_EMC_COST;
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_TIME_CONTROL_CHARGE_INTERVAL_TICKS;
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_PEDESTAL_EFFECT_INTERVAL_TICKS;
    private static final ModConfigSpec.IntValue WATCH_OF_FLOWING_TIME_PEDESTAL_BONUS_TICKS_PER_INTERVAL;
    private static final ModConfigSpec.DoubleValue WATCH_OF_FLOWING_TIME_PEDESTAL_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL;
    /**
     * Dark Matter Pedestal tuning: a startup delay, an internal EMC buffer, a refill rate from its
     * inventory and an operating drain on that buffer.
     */
    private static final ModConfigSpec.IntValue DM_PEDESTAL_STARTUP_DURATION_TICKS;
    private static final ModConfigSpec.LongValue DM_PEDESTAL_INTERNAL_EMC_CAPACITY;
    private static final ModConfigSpec.IntValue DM_PEDESTAL_EMC_ABSORB_INTERVAL_TICKS;
    private static final ModConfigSpec.LongValue DM_PEDESTAL_EMC_ABSORB_PER_INTERVAL;
    private static final ModConfigSpec.LongValue DM_PEDESTAL_OPERATING_EMC_COST;
    private static final ModConfigSpec.IntValue DM_PEDESTAL_OPERATING_INTERVAL_TICKS;

    static {
        // Every push must be closed by its own pop before the next section starts, or later keys
        // would nest inside the previous section in the TOML file.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Produces the [transmutation_purchase] table, whose only key is difficulty.
        builder.push("transmutation_purchase");
        // The default is the enum constant's name, so it always passes isValidName; a hand-edited
        // string that fails the validator is rejected by the spec instead of reaching parse.
        TRANSMUTATION_PURCHASE_DIFFICULTY = builder
                .comment(
                        "Purchase-cost difficulty for ProjectE transmutation outputs.",
                        "VERY_EASY: base * 1.5 rounded up, capped at 250000000 EMC. Purchase count is ignored.",
                        "EASY:   base * n, capped at 250000000 EMC.",
                        "NORMAL: base * (n^2 + n) / 2, capped at 250000000 EMC. n > 10000 is treated as capped without formula calculation.",
                        "HARD:   base * n^n, capped at 250000000 EMC. n=1..8 use precomputed factors; n > 8 is treated as capped."
                )
                .define(
                        "difficulty",
                        ProjectETransmutationCostSettings.DEFAULT_DIFFICULTY.name(),
                        ProjectETransmutationPurchaseDifficulty::isValidName
                );
        builder.pop();

        // Produces the [custom_emc] table; an empty list is a valid value and is also the default.
        builder.push("custom_emc");
        // The element check only enforces that each entry is a String; the modid:item_id=emc shape
        // described in the comment is not validated by the spec itself.
        CUSTOM_EMC_ENTRIES = builder
                .comment("Additional or override ProjectE EMC registrations. Format each entry as modid:item_id=emc.")
                .defineListAllowEmpty(
                        "entries",
                        List.of(),
                        value -> value instanceof String
                );
        builder.pop();

        builder.push("archangel_smite");
        // A minimum of 0 allows the single-arrow cooldown to be removed entirely; the default 12
        // ticks is 0.6 seconds at 20 ticks per second.
        ARCHANGEL_SINGLE_ARROW_COOLDOWN_TICKS = builder
                .comment("Cooldown applied to Archangel's Smite single-arrow firing, in ticks.")
                .defineInRange("single_arrow_cooldown_ticks", 12, 0, Integer.MAX_VALUE);
        // Default 60 ticks is 3 seconds, five times the single-arrow default.
        ARCHANGEL_VOLLEY_COOLDOWN_TICKS = builder
                .comment("Cooldown applied to Archangel's Smite volley firing, in ticks.")
                .defineInRange("volley_cooldown_ticks", 60, 0, Integer.MAX_VALUE);
        // Unlike the cost fields, the lower bound is 1, so this multiplier can never zero out or
        // reduce the base cost; the upper bound is MAX_EMC_COST_MULTIPLIER.
        ARCHANGEL_ARROW_EMC_COST_MULTIPLIER = builder
                .comment("Multiplier applied to ProjectE's original EMC cost for each Archangel's Smite arrow.")
                .defineInRange("arrow_emc_cost_multiplier", 25L, 1L, MAX_EMC_COST_MULTIPLIER);
        builder.pop();

        // Every item section reuses the key names passive_emc_cost and
        // passive_charge_interval_ticks; only the enclosing section name tells them apart in the
        // file.
        builder.push("swiftwolf_rending_gale");
        SWIFTWOLF_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Swiftwolf's Rending Gale is carried in the player's inventory or offhand. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 640_000L, 0L, Long.MAX_VALUE);
        // With the defaults, 640,000 EMC every 200 ticks averages 64,000 EMC per second, ten times
        // the 64,000-per-200-ticks rate used by most other items here.
        SWIFTWOLF_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Swiftwolf's Rending Gale added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("harvest_goddess_band");
        // Default 64,000 EMC per 200 ticks works out to 6,400 EMC per second.
        HARVEST_GODDESS_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Harvest Goddess Band is carried in the player's inventory or offhand. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        HARVEST_GODDESS_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Harvest Goddess Band added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("ignition_ring");
        // Same cost and interval defaults as the Harvest Goddess Band; only the described carry
        // location, the hotbar, differs in the comment text.
        IGNITION_RING_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Ignition Ring is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        IGNITION_RING_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Ignition Ring added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("zero_ring");
        ZERO_RING_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Zero Ring is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        ZERO_RING_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Zero Ring added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        // The TOML key is snowball_projectile_emc_cost, which differs from the field name;
        // renaming either side breaks existing config files.
        ZERO_RING_PROJECTILE_EMC_COST = builder
                .comment("EMC consumed each time Arcana Ring fires a Zero-mode snowball projectile. ProjectE 1.20.x exposes Zero projectile firing through Arcana Ring rather than the standalone Zero Ring. Set to 0 to disable this added use cost.")
                .defineInRange("snowball_projectile_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        // A minimum of 0 lets the cooldown be disabled; the default 12 ticks matches the Archangel
        // single-arrow default.
        ZERO_RING_PROJECTILE_COOLDOWN_TICKS = builder
                .comment("Cooldown applied to Arcana Ring Zero-mode snowball projectile firing, in ticks. Set to 0 to disable this added cooldown.")
                .defineInRange("snowball_projectile_cooldown_ticks", 12, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("evertide_amulet");
        EVERTIDE_AMULET_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Evertide Amulet is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        EVERTIDE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Evertide Amulet added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("volcanite_amulet");
        VOLCANITE_AMULET_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Volcanite Amulet is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        VOLCANITE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Volcanite Amulet added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("body_stone");
        // Body Stone has only a per-use cost and no passive drain or interval keys.
        BODY_STONE_USE_EMC_COST = builder
                .comment("EMC consumed each time Body Stone restores hunger. Set to 0 to disable this added use cost.")
                .defineInRange("use_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        builder.pop();

        builder.push("soul_stone");
        // Soul Stone combines a per-use cost with a passive drain; the two are charged under
        // separate keys with the same 64,000 default.
        SOUL_STONE_USE_EMC_COST = builder
                .comment("EMC consumed each time Soul Stone restores health. Set to 0 to disable this added use cost.")
                .defineInRange("use_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        SOUL_STONE_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while an active Soul Stone is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        SOUL_STONE_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between active Soul Stone added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("life_stone");
        // One shared use cost covers both the hunger and health restoration described in the
        // comment.
        LIFE_STONE_USE_EMC_COST = builder
                .comment("EMC consumed each time Life Stone restores hunger or health. Set to 0 to disable this added use cost.")
                .defineInRange("use_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        LIFE_STONE_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while an active Life Stone is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        LIFE_STONE_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between active Life Stone added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        builder.push("watch_of_flowing_time");
        WATCH_OF_FLOWING_TIME_PASSIVE_EMC_COST = builder
                .comment("Additional EMC consumed while Watch of Flowing Time is carried in the player's hotbar. Set to 0 to disable this added drain.")
                .defineInRange("passive_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        WATCH_OF_FLOWING_TIME_PASSIVE_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Watch of Flowing Time added EMC charges. 200 ticks = 10 seconds.")
                .defineInRange("passive_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        // The default 20-tick interval yields one effect pulse per second; the minimum of 1 keeps
        // the interval from ever being zero.
        WATCH_OF_FLOWING_TIME_EFFECT_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between reduced active Watch of Flowing Time effect pulses. 20 ticks = 1 second.")
                .defineInRange("effect_interval_ticks", 20, 1, Integer.MAX_VALUE);
        // Bounded to 0..1024; 0 turns off bonus ticks for the hand-held watch while leaving the
        // velocity effect in place.
        WATCH_OF_FLOWING_TIME_BONUS_TICKS_PER_INTERVAL = builder
                .comment("Base extra block-entity/random ticks applied per reduced watch pulse before charge scaling. Default 1 means roughly +1 tick per second at charge 0.")
                .defineInRange("bonus_ticks_per_interval", 1, 0, 1024);
        // Bounded to 0.0..1.0, so the multiplier can only slow mobs or leave them unchanged: 1.0
        // keeps their horizontal speed and 0.0 stops it.
        WATCH_OF_FLOWING_TIME_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL = builder
                .comment("Horizontal mob velocity multiplier applied per reduced watch pulse before charge scaling. Default 0.95 approximates a light 5% slow once per second at charge 0.")
                .defineInRange("mob_velocity_multiplier_per_interval", 0.95D, 0.0D, 1.0D);
        // The default of 64,000,000 per 200 ticks is 1,000 times the passive drain default, about
        // 6,400,000 EMC per second while time is being shifted.
        WATCH_OF_FLOWING_TIME_TIME_CONTROL_EMC_COST = builder
                .comment("Additional EMC consumed while Watch of Flowing Time is actively fast-forwarding or rewinding day time. Set to 0 to disable this added day/night manipulation cost.")
                .defineInRange("time_control_emc_cost", 64_000_000L, 0L, Long.MAX_VALUE);
        // This charge interval is separate from passive_charge_interval_ticks, so time-control
        // costs and passive costs can run on different schedules.
        WATCH_OF_FLOWING_TIME_TIME_CONTROL_CHARGE_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Watch of Flowing Time day/night manipulation charges. 200 ticks = 10 seconds.")
                .defineInRange("time_control_charge_interval_ticks", 200, 1, Integer.MAX_VALUE);
        // The pedestal values are read through their own getters and do not inherit the hand-held
        // settings above.
        WATCH_OF_FLOWING_TIME_PEDESTAL_EFFECT_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between reduced pedestal Watch of Flowing Time pulses. 20 ticks = 1 second.")
                .defineInRange("pedestal_effect_interval_ticks", 20, 1, Integer.MAX_VALUE);
        // Same 0..1024 bounds as the hand-held value; 0 turns off pedestal bonus ticks.
        WATCH_OF_FLOWING_TIME_PEDESTAL_BONUS_TICKS_PER_INTERVAL = builder
                .comment("Extra block-entity/random ticks applied per reduced pedestal watch pulse. Default 1 means roughly +1 tick per second per active pedestal.")
                .defineInRange("pedestal_bonus_ticks_per_interval", 1, 0, 1024);
        // Same 0.0..1.0 bounds as the hand-held multiplier.
        WATCH_OF_FLOWING_TIME_PEDESTAL_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL = builder
                .comment("Horizontal mob velocity multiplier applied per reduced pedestal watch pulse. Default 0.95 approximates a light 5% slow once per second per active pedestal.")
                .defineInRange("pedestal_mob_velocity_multiplier_per_interval", 0.95D, 0.0D, 1.0D);
        builder.pop();

        builder.push("dm_pedestal");
        // 18,000 ticks at 20 per second is 15 minutes; the minimum of 0 makes activation
        // immediate.
        DM_PEDESTAL_STARTUP_DURATION_TICKS = builder
                .comment("Ticks required before a Dark Matter Pedestal becomes active after an activation request. 18000 ticks = 15 minutes. Set to 0 to allow immediate activation.")
                .defineInRange("startup_duration_ticks", 18000, 0, Integer.MAX_VALUE);
        // With the defaults, 25,600,000 is 400 times the 64,000 operating cost, so a full buffer
        // covers 400 intervals of 200 ticks, which is 80,000 ticks or about 67 minutes without any
        // refill.
        DM_PEDESTAL_INTERNAL_EMC_CAPACITY = builder
                .comment("Maximum EMC stored inside a Dark Matter Pedestal. Stored EMC is lost when the pedestal is broken.")
                .defineInRange("internal_emc_capacity", 25_600_000L, 0L, Long.MAX_VALUE);
        // Minimum 1 means absorption can be checked at most once per tick, never at a zero
        // interval.
        DM_PEDESTAL_EMC_ABSORB_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between Dark Matter Pedestal internal inventory EMC absorption checks. 20 ticks = 1 second.")
                .defineInRange("emc_absorb_interval_ticks", 20, 1, Integer.MAX_VALUE);
        // With the defaults, refilling an empty buffer takes 25,600,000 / 640,000 = 40 intervals
        // of 20 ticks, which is 800 ticks or 40 seconds.
        DM_PEDESTAL_EMC_ABSORB_PER_INTERVAL = builder
                .comment("Maximum EMC a Dark Matter Pedestal may absorb from its internal inventory per absorption interval. Set to 0 to disable absorption.")
                .defineInRange("emc_absorb_per_interval", 640_000L, 0L, Long.MAX_VALUE);
        // A value of 0 removes the drain, so an active pedestal would keep its stored EMC
        // indefinitely.
        DM_PEDESTAL_OPERATING_EMC_COST = builder
                .comment("Internal EMC consumed while an active Dark Matter Pedestal is operating. Set to 0 to disable the operating drain.")
                .defineInRange("operating_emc_cost", 64_000L, 0L, Long.MAX_VALUE);
        DM_PEDESTAL_OPERATING_INTERVAL_TICKS = builder
                .comment("Interval, in ticks, between active Dark Matter Pedestal internal EMC operating costs. 200 ticks = 10 seconds.")
                .defineInRange("operating_interval_ticks", 200, 1, Integer.MAX_VALUE);
        builder.pop();

        // build freezes the layout; no value can be defined after this point, and every field
        // above must already be assigned for the final static fields to compile.
        COMMON_SPEC = builder.build();
    }

    /**
     * Private so the class is used only through its static members.
     */
    private ProjectEBalanceConfig() {}

    /**
     * Registers the spec as a COMMON config under a fixed file name; the getters only return file
     * values after this has run and the file has loaded.
     */
    public static void register(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, COMMON_SPEC, "projecterebalanced-common.toml");
    }

    /**
     * Builds a fresh settings object on every call from the current string, so a reloaded
     * difficulty is picked up on the next call without caching.
     */
    public static ProjectETransmutationCostSettings getTransmutationPurchaseCostSettings() {
        return new ProjectETransmutationCostSettings(
                ProjectETransmutationPurchaseDifficulty.parse(TRANSMUTATION_PURCHASE_DIFFICULTY.get())
        );
    }

    /**
     * The result can be empty, which is also the default; entries are whatever strings passed the
     * type-only element check.
     */
    public static List<? extends String> getCustomEmcEntries() {
        return CUSTOM_EMC_ENTRIES.get();
    }

    /**
     * Range limits guarantee a non-negative result; 0 means no cooldown.
     */
    public static int getArchangelSingleArrowCooldownTicks() {
        return ARCHANGEL_SINGLE_ARROW_COOLDOWN_TICKS.get();
    }

    public static int getArchangelVolleyCooldownTicks() {
        return ARCHANGEL_VOLLEY_COOLDOWN_TICKS.get();
    }

    /**
     * Always between 1 and MAX_EMC_COST_MULTIPLIER, because of the range defined for this value.
     */
    public static long getArchangelArrowEmcCostMultiplier() {
        return ARCHANGEL_ARROW_EMC_COST_MULTIPLIER.get();
    }

    public static long getSwiftwolfPassiveEmcCost() {
        return SWIFTWOLF_PASSIVE_EMC_COST.get();
    }

    /**
     * Never below 1, so callers can use this value as an interval without guarding against zero.
     */
    public static int getSwiftwolfPassiveChargeIntervalTicks() {
        return SWIFTWOLF_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getHarvestGoddessPassiveEmcCost() {
        return HARVEST_GODDESS_PASSIVE_EMC_COST.get();
    }

    public static int getHarvestGoddessPassiveChargeIntervalTicks() {
        return HARVEST_GODDESS_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getIgnitionRingPassiveEmcCost() {
        return IGNITION_RING_PASSIVE_EMC_COST.get();
    }

    public static int getIgnitionRingPassiveChargeIntervalTicks() {
        return IGNITION_RING_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getZeroRingPassiveEmcCost() {
        return ZERO_RING_PASSIVE_EMC_COST.get();
    }

    public static int getZeroRingPassiveChargeIntervalTicks() {
        return ZERO_RING_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    /**
     * Zero means no extra cost per snowball; the value is otherwise any non-negative long.
     */
    public static long getZeroRingProjectileEmcCost() {
        return ZERO_RING_PROJECTILE_EMC_COST.get();
    }

    public static int getZeroRingProjectileCooldownTicks() {
        return ZERO_RING_PROJECTILE_COOLDOWN_TICKS.get();
    }

    public static long getEvertideAmuletPassiveEmcCost() {
        return EVERTIDE_AMULET_PASSIVE_EMC_COST.get();
    }

    public static int getEvertideAmuletPassiveChargeIntervalTicks() {
        return EVERTIDE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getVolcaniteAmuletPassiveEmcCost() {
        return VOLCANITE_AMULET_PASSIVE_EMC_COST.get();
    }

    public static int getVolcaniteAmuletPassiveChargeIntervalTicks() {
        return VOLCANITE_AMULET_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getBodyStoneUseEmcCost() {
        return BODY_STONE_USE_EMC_COST.get();
    }

    public static long getSoulStoneUseEmcCost() {
        return SOUL_STONE_USE_EMC_COST.get();
    }

    public static long getSoulStonePassiveEmcCost() {
        return SOUL_STONE_PASSIVE_EMC_COST.get();
    }

    public static int getSoulStonePassiveChargeIntervalTicks() {
        return SOUL_STONE_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getLifeStoneUseEmcCost() {
        return LIFE_STONE_USE_EMC_COST.get();
    }

    public static long getLifeStonePassiveEmcCost() {
        return LIFE_STONE_PASSIVE_EMC_COST.get();
    }

    public static int getLifeStonePassiveChargeIntervalTicks() {
        return LIFE_STONE_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static long getWatchOfFlowingTimePassiveEmcCost() {
        return WATCH_OF_FLOWING_TIME_PASSIVE_EMC_COST.get();
    }

    public static int getWatchOfFlowingTimePassiveChargeIntervalTicks() {
        return WATCH_OF_FLOWING_TIME_PASSIVE_CHARGE_INTERVAL_TICKS.get();
    }

    public static int getWatchOfFlowingTimeEffectIntervalTicks() {
        return WATCH_OF_FLOWING_TIME_EFFECT_INTERVAL_TICKS.get();
    }

    public static int getWatchOfFlowingTimeBonusTicksPerInterval() {
        return WATCH_OF_FLOWING_TIME_BONUS_TICKS_PER_INTERVAL.get();
    }

    /**
     * Always within 0.0..1.0, per the range defined in the static block.
     */
    public static double getWatchOfFlowingTimeMobVelocityMultiplierPerInterval() {
        return WATCH_OF_FLOWING_TIME_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL.get();
    }

    /**
     * A non-negative long; 0 disables the day/night manipulation charge.
     */
    public static long getWatchOfFlowingTimeTimeControlEmcCost() {
        return WATCH_OF_FLOWING_TIME_TIME_CONTROL_EMC_COST.get();
    }

    public static int getWatchOfFlowingTimeTimeControlChargeIntervalTicks() {
        return WATCH_OF_FLOWING_TIME_TIME_CONTROL_CHARGE_INTERVAL_TICKS.get();
    }

    public static int getWatchOfFlowingTimePedestalEffectIntervalTicks() {
        return WATCH_OF_FLOWING_TIME_PEDESTAL_EFFECT_INTERVAL_TICKS.get();
    }

    public static int getWatchOfFlowingTimePedestalBonusTicksPerInterval() {
        return WATCH_OF_FLOWING_TIME_PEDESTAL_BONUS_TICKS_PER_INTERVAL.get();
    }

    public static double getWatchOfFlowingTimePedestalMobVelocityMultiplierPerInterval() {
        return WATCH_OF_FLOWING_TIME_PEDESTAL_MOB_VELOCITY_MULTIPLIER_PER_INTERVAL.get();
    }

    /**
     * 0 means the pedestal activates without any startup delay.
     */
    public static int getDMPedestalStartupDurationTicks() {
        return DM_PEDESTAL_STARTUP_DURATION_TICKS.get();
    }

    /**
     * Can be 0, which leaves the pedestal with no internal buffer.
     */
    public static long getDMPedestalInternalEmcCapacity() {
        return DM_PEDESTAL_INTERNAL_EMC_CAPACITY.get();
    }

    public static int getDMPedestalEmcAbsorbIntervalTicks() {
        return DM_PEDESTAL_EMC_ABSORB_INTERVAL_TICKS.get();
    }

    /**
     * 0 disables absorption, so the internal buffer is never refilled from the pedestal's
     * inventory.
     */
    public static long getDMPedestalEmcAbsorbPerInterval() {
        return DM_PEDESTAL_EMC_ABSORB_PER_INTERVAL.get();
    }

    public static long getDMPedestalOperatingEmcCost() {
        return DM_PEDESTAL_OPERATING_EMC_COST.get();
    }

    /**
     * Never below 1, matching the other interval getters.
     */
    public static int getDMPedestalOperatingIntervalTicks() {
        return DM_PEDESTAL_OPERATING_INTERVAL_TICKS.get();
    }
}
