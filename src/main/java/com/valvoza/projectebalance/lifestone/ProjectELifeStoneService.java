/*
 * Runs the Life Stone's server-side rules. A per-player tick charges passive upkeep through
 * ProjectEPassiveUpkeepService and switches the stone off when upkeep goes unpaid. The
 * inventory-tick handler decides whether the item's own tick is cancelled, and feeds or heals the
 * player only after ProjectEUseCostService takes the per-use EMC cost. The ACTIVE data component
 * on the stack is the shared state: a failed payment clears it, and later ticks then stop early.
 */
package com.valvoza.projectebalance.lifestone;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepResult;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepSpec;
import com.valvoza.projectebalance.usecost.ProjectEUseCostService;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.gameObjs.registries.PESoundEvents;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Life Stone behavior.
 * Mixins should be thin and call this service instead of owning the balance rule.
 */
public final class ProjectELifeStoneService {

    private static final String USE_COST_KEY = "life_stone_use";
    private static final String DISPLAY_NAME = "Life Stone";

    /**
     * isActiveLifeStone is passed as the predicate, so upkeep applies only while a stone is
     * switched on; cost and interval are passed as config method references rather than fixed
     * values.
     */
    private static final ProjectEPassiveUpkeepSpec UPKEEP_SPEC = new ProjectEPassiveUpkeepSpec(
            "life_stone",
            DISPLAY_NAME,
            ProjectEBalanceConfig::getLifeStonePassiveEmcCost,
            ProjectEBalanceConfig::getLifeStonePassiveChargeIntervalTicks,
            ProjectELifeStoneService::isActiveLifeStone,
            false,
            false
    );

    private ProjectELifeStoneService() {
    }

    public static void onServerPlayerTick(ServerPlayer player) {
        // Unpaid upkeep deactivates at most one stone, the first active one in the hotbar.
        ProjectEPassiveUpkeepResult result = ProjectEPassiveUpkeepService.onServerPlayerTick(player, UPKEEP_SPEC);
        if (result.isUnpaid()) {
            deactivateActiveLifeStoneInHotbar(player);
        }
    }

    /**
     * Return true when the original inventoryTick should be cancelled.
     */
    public static boolean handleInventoryTick(ItemStack stack, Level level, Entity entity, int slot) {
        // Returning false leaves the original tick running: on the client, outside hotbar slots,
        // or for non-player entities.
        if (level.isClientSide || slot >= Inventory.getSelectionSize() || !(entity instanceof Player player)) {
            return false;
        }

        if (!isLifeStone(stack)) {
            return false;
        }

        // From here on the method always returns true, so the item's own tick is cancelled and
        // only the rules below run; an inactive stone does nothing.
        if (!stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
            return true;
        }

        if (ProjectEPassiveUpkeepService.shouldCancelProjectEItemEffect(stack, player, UPKEEP_SPEC)) {
            return true;
        }

        // Feeding and healing are paid for separately, so a tick that does both charges the use
        // cost twice; a failed payment ends the tick before any effect.
        if (player.getFoodData().needsFood() && PlayerHelper.checkFeedCooldown(player)) {
            if (!tryConsumeRestorationCost(player, stack)) {
                return true;
            }

            playHealSound(level, player);
            // Restores 2 food points with a saturation modifier of 10.0.
            player.getFoodData().eat(2, 10.0F);
            player.gameEvent(GameEvent.EAT);
        }

        // ACTIVE is read again before the heal step, so healing only proceeds while the stone is
        // still switched on.
        if (!stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
            return true;
        }

        if (player.getHealth() < player.getMaxHealth() && PlayerHelper.checkHealCooldown(player)) {
            if (!tryConsumeRestorationCost(player, stack)) {
                return true;
            }

            playHealSound(level, player);
            player.heal(2.0F);
        }

        return true;
    }

    /**
     * Clearing ACTIVE on a failed payment makes later inventory ticks stop at the inactive check
     * instead of retrying the charge.
     */
    private static boolean tryConsumeRestorationCost(Player player, ItemStack stack) {
        boolean paid = ProjectEUseCostService.tryConsumeUseCost(
                player,
                stack,
                USE_COST_KEY,
                DISPLAY_NAME,
                ProjectEBalanceConfig.getLifeStoneUseEmcCost()
        );

        if (!paid) {
            stack.set(PEDataComponentTypes.ACTIVE, false);
        }

        return paid;
    }

    private static void playHealSound(Level level, Player player) {
        // A null player argument excludes nobody, so every nearby player, the healed one included,
        // hears the sound.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                PESoundEvents.HEAL.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
    }

    private static void deactivateActiveLifeStoneInHotbar(Player player) {
        Inventory inventory = player.getInventory();

        for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (isActiveLifeStone(stack)) {
                stack.set(PEDataComponentTypes.ACTIVE, false);
                return;
            }
        }
    }

    /**
     * Doubles as the upkeep predicate in UPKEEP_SPEC; a stack without the ACTIVE component counts
     * as inactive.
     */
    private static boolean isActiveLifeStone(ItemStack stack) {
        if (!isLifeStone(stack)) {
            return false;
        }
        return stack.getOrDefault(PEDataComponentTypes.ACTIVE, false);
    }

    private static boolean isLifeStone(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() == PEItems.LIFE_STONE.get();
    }
}
