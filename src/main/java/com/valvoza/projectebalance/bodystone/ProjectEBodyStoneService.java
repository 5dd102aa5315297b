/*
 * Feeds a hungry player from an active Body Stone kept in a hotbar slot, and charges the
 * configured body-stone EMC cost through ProjectEUseCostService each time it feeds.
 * handleInventoryTick returns false only when the stack is on the client, outside the hotbar, or
 * not held by a player. In every other case it returns true, whether or not feeding happened.
 */
package com.valvoza.projectebalance.bodystone;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;
import com.valvoza.projectebalance.usecost.ProjectEUseCostService;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PESoundEvents;
import moze_intel.projecte.utils.PlayerHelper;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public final class ProjectEBodyStoneService {
    private static final String USE_COST_KEY = "body_stone";
    private static final String DISPLAY_NAME = "Body Stone";

    private ProjectEBodyStoneService() {
    }

    public static boolean handleInventoryTick(ItemStack stack, Level level, Entity entity, int slot) {
        // Slots at or above Inventory.getSelectionSize() are outside the hotbar, so only hotbar
        // slots on the server side are handled.
        if (level.isClientSide || slot >= Inventory.getSelectionSize() || !(entity instanceof Player player)) {
            return false;
        }

        // A stack that lacks the ACTIVE component counts as inactive.
        if (!stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
            return true;
        }
        // Cost is charged only when feeding will actually happen, so a full player, or one who
        // fails checkFeedCooldown, pays nothing.
        if (!player.getFoodData().needsFood() || !PlayerHelper.checkFeedCooldown(player)) {
            return true;
        }

        if (!ProjectEUseCostService.tryConsumeUseCost(
                player,
                stack,
                USE_COST_KEY,
                DISPLAY_NAME,
                ProjectEBalanceConfig.getBodyStoneUseEmcCost())) {
            // Switching ACTIVE off when the charge fails makes later ticks stop at the ACTIVE
            // check instead of retrying the charge until the stone is turned on again.
            stack.set(PEDataComponentTypes.ACTIVE, false);
            return true;
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(), PESoundEvents.HEAL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        player.getFoodData().eat(2, 10.0F);
        player.gameEvent(GameEvent.EAT);
        return true;
    }
}
