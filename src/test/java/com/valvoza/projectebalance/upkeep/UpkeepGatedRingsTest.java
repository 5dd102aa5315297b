/*
 * A joined player carries the three rings and a Klein Star holding exactly one interval of their
 * upkeep. After that paid interval, each ring's LAST_RING_TICK equals the current game time,
 * showing its tick ran, and useOn succeeds. Once the next charge fails, the stamps stop moving and
 * useOn returns FAIL. The player is removed in finally so it does not stay on the shared server.
 */
package com.valvoza.projectebalance.upkeep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvoza.projectebalance.StandInGame;

import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Issue 4: the Swiftwolf's Rending Gale, Harvest Goddess Band and Zero Ring work only while their upkeep is paid. */
class UpkeepGatedRingsTest {
    @Test
    void theRingsTickAndUseWhilePaidAndNotWhileUnpaid() {
        ServerPlayer player = StandInGame.join("ringbearer");
        ItemStack swrg = put(player, 0, PEItems.SWIFTWOLF_RENDING_GALE.get());
        ItemStack harvest = put(player, 1, PEItems.HARVEST_GODDESS_BAND.get());
        ItemStack zero = put(player, 2, PEItems.ZERO_RING.get());
        // 640,000 + 2 x 64,000 = 768,000: the Swiftwolf plus two 64,000 rings, one interval and
        // nothing more.
        put(player, 20, PEItems.KLEIN_STAR_EIN.get()).set(PEDataComponentTypes.STORED_EMC, 640_000L + 2 * 64_000L);
        try {
            StandInGame.tick(200); // paid for one interval
            // The rings stamped the last of the 200 ticks.
            long paidTick = player.level().getGameTime();
            for (ItemStack ring : new ItemStack[]{swrg, harvest, zero}) {
                assertEquals(paidTick, ring.get(PEDataComponentTypes.LAST_RING_TICK), ring.getItem().toString());
            }
            assertEquals(InteractionResult.SUCCESS, use(player, harvest));
            assertEquals(InteractionResult.SUCCESS, use(player, zero));

            // The charge due 200 ticks after the first fails on the first of these ticks, so no
            // stamp moves in all five.
            StandInGame.tick(5); // the next charge fails: the stock effects stop
            for (ItemStack ring : new ItemStack[]{swrg, harvest, zero}) {
                assertEquals(paidTick, ring.get(PEDataComponentTypes.LAST_RING_TICK), ring.getItem().toString());
            }
            assertEquals(InteractionResult.FAIL, use(player, harvest));
            assertEquals(InteractionResult.FAIL, use(player, zero));
            assertEquals(1, harvest.get(PEDataComponentTypes.USES));
            assertEquals(1, zero.get(PEDataComponentTypes.USES));
        } finally {
            player.getServer().getPlayerList().removePlayer(player);
        }
    }

    private static InteractionResult use(ServerPlayer player, ItemStack stack) {
        // Calls useOn directly with a main-hand context aimed at block (0, 64, 0), with no click
        // handling in between.
        return stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.ZERO, new BlockPos(0, 64, 0))));
    }

    private static ItemStack put(ServerPlayer player, int slot, Item item) {
        ItemStack stack = new ItemStack(item);
        player.getInventory().setItem(slot, stack);
        return stack;
    }
}
