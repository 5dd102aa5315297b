/*
 * Puts an EMC cost on the Arcana Ring's ProjectE behaviours. There is one passive upkeep spec per
 * effect: flight, fire protection, Zero mode and Harvest mode. Each server tick all four are
 * charged through ProjectEPassiveUpkeepService, and flight is stripped when its charge goes
 * unpaid. The shouldCancel and shouldDeny methods map the ring's current mode onto the matching
 * spec, so callers can skip ProjectE's own effect when upkeep is not covered. The Zero projectile
 * also has a separate per-use cost and an item cooldown on top of its mode upkeep.
 */
package com.valvoza.projectebalance.arcanaring;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;
import com.valvoza.projectebalance.usecost.ProjectEUseCostService;

import moze_intel.projecte.PECore;
import moze_intel.projecte.gameObjs.items.rings.Arcana;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;

public final class ProjectEArcanaRingService {
    /**
     * The matcher accepts an Arcana Ring in any mode. The Zero and Harvest specs below also
     * require the ring's current mode to match.
     */
    private static final ProjectEPassiveUpkeepSpec FLIGHT_SPEC = new ProjectEPassiveUpkeepSpec(
            "arcana_ring_swiftwolf_flight",
            "Arcana Ring flight",
            ProjectEBalanceConfig::getSwiftwolfPassiveEmcCost,
            ProjectEBalanceConfig::getSwiftwolfPassiveChargeIntervalTicks,
            ProjectEArcanaRingService::isArcanaRing,
            false,
            false
    );

    /**
     * Like the flight spec, this matcher ignores the ring's mode.
     */
    private static final ProjectEPassiveUpkeepSpec FIRE_SPEC = new ProjectEPassiveUpkeepSpec(
            "arcana_ring_ignition_fire",
            "Arcana Ring fire protection",
            ProjectEBalanceConfig::getIgnitionRingPassiveEmcCost,
            ProjectEBalanceConfig::getIgnitionRingPassiveChargeIntervalTicks,
            ProjectEArcanaRingService::isArcanaRing,
            false,
            false
    );

    /**
     * A ring with no mode component counts as ZERO, because getArcanaMode falls back to ZERO.
     */
    private static final ProjectEPassiveUpkeepSpec ZERO_MODE_SPEC = new ProjectEPassiveUpkeepSpec(
            "arcana_ring_zero_mode",
            "Arcana Ring Zero mode",
            ProjectEBalanceConfig::getZeroRingPassiveEmcCost,
            ProjectEBalanceConfig::getZeroRingPassiveChargeIntervalTicks,
            stack -> isArcanaRingInMode(stack, Arcana.ArcanaMode.ZERO),
            false,
            false
    );

    private static final ProjectEPassiveUpkeepSpec HARVEST_MODE_SPEC = new ProjectEPassiveUpkeepSpec(
            "arcana_ring_harvest_mode",
            "Arcana Ring Harvest mode",
            ProjectEBalanceConfig::getHarvestGoddessPassiveEmcCost,
            ProjectEBalanceConfig::getHarvestGoddessPassiveChargeIntervalTicks,
            stack -> isArcanaRingInMode(stack, Arcana.ArcanaMode.HARVEST),
            false,
            false
    );

    private ProjectEArcanaRingService() {
    }

    /**
     * All four specs are evaluated every tick, whatever the ring's mode. Only the flight result is
     * inspected, since flight is the one effect that needs cleanup when it goes unpaid.
     */
    public static void onServerPlayerTick(ServerPlayer player) {
        ProjectEPassiveUpkeepResult flightResult = ProjectEPassiveUpkeepService.onServerPlayerTick(player, FLIGHT_SPEC);
        ProjectEPassiveUpkeepService.onServerPlayerTick(player, FIRE_SPEC);
        ProjectEPassiveUpkeepService.onServerPlayerTick(player, ZERO_MODE_SPEC);
        ProjectEPassiveUpkeepService.onServerPlayerTick(player, HARVEST_MODE_SPEC);

        if (flightResult.isUnpaid()) {
            stopArcanaFlightIfOnlyArcanaWasProvidingIt(player);
        }
    }

    /**
     * Only Player entities and hotbar slots (0 up to Inventory.getSelectionSize() - 1) are
     * considered. Any other slot or entity returns false, so ProjectE's tick runs unchanged. The
     * mode picks the spec to check; for example, a ring in SWRG mode in slot 3 is checked against
     * FLIGHT_SPEC.
     */
    public static boolean shouldCancelProjectEArcanaInventoryTick(ItemStack stack, Entity entity, int slot) {
        if (!(entity instanceof Player player) || slot < 0 || slot >= Inventory.getSelectionSize()) {
            return false;
        }

        return switch (getArcanaMode(stack)) {
            case ZERO -> shouldCancelProjectEArcanaZeroEffect(stack, player);
            case IGNITION -> shouldCancelProjectEArcanaIgnitionEffect(stack, player);
            case HARVEST -> shouldCancelProjectEArcanaHarvestEffect(stack, player);
            case SWRG -> shouldCancelProjectEArcanaSwiftwolfEffect(stack, player);
        };
    }

    /**
     * Only IGNITION mode can be cancelled here. In every other mode, use-on is never blocked by
     * this method.
     */
    public static boolean shouldCancelProjectEArcanaUseOn(ItemStack stack, Player player) {
        return getArcanaMode(stack) == Arcana.ArcanaMode.IGNITION
                && shouldCancelProjectEArcanaIgnitionEffect(stack, player);
    }

    /**
     * Same gating as use-on: only IGNITION mode consults the fire spec.
     */
    public static boolean shouldCancelProjectEArcanaExtraFunction(ItemStack stack, Player player) {
        return getArcanaMode(stack) == Arcana.ArcanaMode.IGNITION
                && shouldCancelProjectEArcanaIgnitionEffect(stack, player);
    }

    /**
     * HARVEST mode never cancels a projectile. ZERO mode takes the extra per-shot cost path, and
     * IGNITION and SWRG fall back to their mode's upkeep check.
     */
    public static boolean shouldCancelProjectEArcanaProjectile(ItemStack stack, Player player) {
        return switch (getArcanaMode(stack)) {
            case ZERO -> shouldCancelProjectEArcanaZeroProjectile(stack, player);
            case IGNITION -> shouldCancelProjectEArcanaIgnitionEffect(stack, player);
            case HARVEST -> false;
            case SWRG -> shouldCancelProjectEArcanaSwiftwolfEffect(stack, player);
        };
    }

    public static boolean shouldDenyProjectEArcanaFireProtection(ItemStack stack, ServerPlayer player) {
        return shouldCancelProjectEArcanaIgnitionEffect(stack, player);
    }

    public static boolean shouldDenyProjectEArcanaFlight(ItemStack stack, ServerPlayer player) {
        return shouldCancelProjectEArcanaSwiftwolfEffect(stack, player);
    }

    private static boolean shouldCancelProjectEArcanaZeroEffect(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, ZERO_MODE_SPEC);
    }

    /**
     * The order of checks matters. Unpaid Zero upkeep cancels first. A client-side Player is never
     * charged and is not cancelled here. An active cooldown cancels before any EMC is taken. A
     * failed payment cancels without starting a cooldown, and the cooldown starts only after a
     * successful payment.
     */
    private static boolean shouldCancelProjectEArcanaZeroProjectile(ItemStack stack, Player player) {
        if (shouldCancelProjectEArcanaZeroEffect(stack, player)) {
            return true;
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        if (isZeroProjectileOnCooldown(serverPlayer)) {
            return true;
        }

        if (!ProjectEUseCostService.tryConsumeUseCost(
                serverPlayer,
                stack,
                "arcana_ring_zero_projectile",
                "Arcana Ring Zero projectile",
                ProjectEBalanceConfig.getZeroRingProjectileEmcCost()
        )) {
            return true;
        }

        addZeroProjectileCooldown(serverPlayer);
        return false;
    }

    /**
     * A configured cooldown of 0 or less disables this check entirely, even if the ring item is on
     * cooldown for another reason. The cooldown is tracked per item type, so it applies to every
     * Arcana Ring the player holds.
     */
    private static boolean isZeroProjectileOnCooldown(ServerPlayer player) {
        return ProjectEBalanceConfig.getZeroRingProjectileCooldownTicks() > 0
                && player.getCooldowns().isOnCooldown(PEItems.ARCANA_RING.get());
    }

    /**
     * This re-reads the config, so a value changed between the check and the add is the one
     * applied. Non-positive values add nothing.
     */
    private static void addZeroProjectileCooldown(ServerPlayer player) {
        int cooldownTicks = ProjectEBalanceConfig.getZeroRingProjectileCooldownTicks();
        if (cooldownTicks > 0) {
            player.getCooldowns().addCooldown(PEItems.ARCANA_RING.get(), cooldownTicks);
        }
    }

    private static boolean shouldCancelProjectEArcanaIgnitionEffect(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, FIRE_SPEC);
    }

    private static boolean shouldCancelProjectEArcanaHarvestEffect(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, HARVEST_MODE_SPEC);
    }

    private static boolean shouldCancelProjectEArcanaSwiftwolfEffect(ItemStack stack, Player player) {
        return ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, FLIGHT_SPEC);
    }

    /**
     * ProjectE's flight attribute modifier is removed unconditionally. The player's abilities are
     * cleared only when nothing else grants flight. onUpdateAbilities is called only when a flag
     * actually changed, which avoids an ability update every unpaid tick.
     */
    private static void stopArcanaFlightIfOnlyArcanaWasProvidingIt(ServerPlayer player) {
        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null) {
            flight.removeModifier(PECore.rl("flight"));
        }

        if (hasOtherFlightProvider(player)) {
            return;
        }

        if (player.getAbilities().mayfly || player.getAbilities().flying) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
    }

    /**
     * Creative and spectator players count as having another provider, so their flight is never
     * revoked here. Otherwise the hotbar and curios are scanned for a Swiftwolf's Rending Gale.
     */
    private static boolean hasOtherFlightProvider(ServerPlayer player) {
        if (player.isCreative() || player.isSpectator()) {
            return true;
        }

        return PlayerHelper.checkHotbarCurios(player, (invIndex, stack) ->
                !stack.isEmpty()
                        && stack.getItem() != PEItems.ARCANA_RING.get()
                        && stack.getItem() == PEItems.SWIFTWOLF_RENDING_GALE.get());
    }

    private static boolean isArcanaRingInMode(ItemStack stack, Arcana.ArcanaMode mode) {
        return isArcanaRing(stack) && getArcanaMode(stack) == mode;
    }

    private static boolean isArcanaRing(ItemStack stack) {
        return stack.getItem() == PEItems.ARCANA_RING.get();
    }

    /**
     * Empty stacks and stacks without the mode component both resolve to ZERO. This means the mode
     * switches above always receive a non-null mode.
     */
    private static Arcana.ArcanaMode getArcanaMode(ItemStack stack) {
        if (stack.isEmpty()) {
            return Arcana.ArcanaMode.ZERO;
        }

        return stack.getOrDefault(PEDataComponentTypes.ARCANA_MODE, Arcana.ArcanaMode.ZERO);
    }
}
