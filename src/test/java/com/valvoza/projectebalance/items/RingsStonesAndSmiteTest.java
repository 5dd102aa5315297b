package com.valvoza.projectebalance.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoza.projectebalance.StandInGame;

import moze_intel.projecte.gameObjs.items.rings.Arcana;
import moze_intel.projecte.gameObjs.items.rings.Arcana.ArcanaMode;
import moze_intel.projecte.gameObjs.items.rings.ArchangelSmite;
import moze_intel.projecte.gameObjs.items.rings.Ignition;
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

/** Jobs 1, 2 and 5: rings refused while unpaid, Zero-mode snowballs, stones paying per restore, Archangel's Smite. */
class RingsStonesAndSmiteTest {
    private static final Arcana ARCANA = PEItems.ARCANA_RING.get();
    private static final Ignition IGNITION = PEItems.IGNITION_RING.get();
    private static final ArchangelSmite SMITE = PEItems.ARCHANGEL_SMITE.get();
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * The slot is selected first because UseOnContext takes its item from the player's hand, so
     * the item used is whatever sits in that hotbar slot. The hit is on a fixed block at (0, 63,
     * 0), not one near the player.
     */
    private static InteractionResult useOnBlock(ServerPlayer player, int slot) {
        player.getInventory().selected = slot;
        UseOnContext context = new UseOnContext(player, HAND, new BlockHitResult(Vec3.ZERO, new BlockPos(0, 63, 0)));
        return context.getItemInHand().getItem().useOn(context);
    }

    /** Fires one arrow and answers how many arrows the ring has fired so far. */
    private static int fire(ItemStack ring, ServerPlayer player) {
        // A refused shot leaves USES unchanged, which is how the tests detect a cooldown.
        ArchangelSmite.fireArrow(ring, player.level(), player, 1.0F);
        return ring.getOrDefault(PEDataComponentTypes.USES, 0);
    }

    @Test
    void unpaidRingsRefuseTickUseExtraFunctionAndProjectile() {
        ServerPlayer player = ItemJobs.join("rings", 10_000);
        ItemStack arcana = new ItemStack(ARCANA);
        arcana.set(PEDataComponentTypes.ARCANA_MODE, ArcanaMode.IGNITION);
        ItemStack ignition = new ItemStack(IGNITION);
        player.getInventory().setItem(0, arcana);
        player.getInventory().setItem(1, ignition);
        // One tick runs the inventory tick; with no star to pay from, neither ring records a
        // LAST_RING_TICK.
        StandInGame.tick(1);

        assertNull(arcana.get(PEDataComponentTypes.LAST_RING_TICK));
        assertNull(ignition.get(PEDataComponentTypes.LAST_RING_TICK));
        // Slot 0 holds Arcana in Ignition mode and slot 1 the Ignition ring; both block uses fail
        // while unpaid.
        assertEquals(InteractionResult.FAIL, useOnBlock(player, 0));
        assertEquals(InteractionResult.FAIL, useOnBlock(player, 1));
        assertFalse(ARCANA.doExtraFunction(player, arcana, HAND));
        assertFalse(ARCANA.shootProjectile(player, arcana, HAND));
        assertFalse(IGNITION.shootProjectile(player, ignition, HAND));
        // Paid (a failed charge is retried 20 ticks later): the stock actions run again.
        ItemJobs.giveStar(player, 10_000_000L);
        StandInGame.tick(20);
        assertNotNull(arcana.get(PEDataComponentTypes.LAST_RING_TICK));
        // Only the Ignition ring's block use is checked again, and it now succeeds.
        assertEquals(InteractionResult.SUCCESS, useOnBlock(player, 1));
        ItemJobs.leave(player);
    }

    @Test
    void zeroModeSnowballCostsItsEmcThenWaitsTheCooldown() {
        ServerPlayer player = ItemJobs.join("snowballs", 11_000);
        ItemStack arcana = new ItemStack(ARCANA);
        player.getInventory().setItem(0, arcana);
        // Ten million EMC is far more than the two shots cost, so the star never limits them.
        ItemStack star = ItemJobs.giveStar(player, 10_000_000L);
        StandInGame.tick(1);
        // The value is read after the first tick, so the expected totals count only the two shots
        // at 64,000 EMC each.
        long before = ItemJobs.emc(star);
        assertTrue(ARCANA.shootProjectile(player, arcana, HAND));
        assertEquals(before - 64_000L, ItemJobs.emc(star));
        // Eleven ticks after the first shot the cooldown still refuses; one more tick, twelve in
        // all, lets the second shot through.
        StandInGame.tick(11);
        assertFalse(ARCANA.shootProjectile(player, arcana, HAND));
        StandInGame.tick(1);
        assertTrue(ARCANA.shootProjectile(player, arcana, HAND));
        assertEquals(before - 128_000L, ItemJobs.emc(star));
        ItemJobs.leave(player);
    }

    @Test
    void arcanaGatesEachActionByItsMode() {
        ServerPlayer player = ItemJobs.join("arcana-modes", 12_000);
        ItemStack arcana = new ItemStack(ARCANA);
        player.getInventory().setItem(0, arcana);
        // Unpaid Zero mode: only the snowball is gated. Ignition: use on a block is. Harvest: the tick is, the projectile not.
        assertFalse(ARCANA.shootProjectile(player, arcana, HAND));
        // In unpaid Zero mode, block use still goes through.
        assertEquals(InteractionResult.SUCCESS, useOnBlock(player, 0));
        // doExtraFunction reports success and switches the mode, after which block use fails while
        // unpaid, as the Ignition mode case showed.
        assertTrue(ARCANA.doExtraFunction(player, arcana, HAND));
        assertEquals(InteractionResult.FAIL, useOnBlock(player, 0));
        arcana.set(PEDataComponentTypes.ARCANA_MODE, ArcanaMode.HARVEST);
        StandInGame.tick(1);
        // Harvest mode's tick is gated, so no LAST_RING_TICK is recorded without a star.
        assertNull(arcana.get(PEDataComponentTypes.LAST_RING_TICK));
        assertTrue(ARCANA.shootProjectile(player, arcana, HAND));
        ItemJobs.leave(player);
    }

    @Test
    void eachStoneRestorePaysTheUseCostAndAnUnpaidStoneSwitchesOff() {
        // EMC for Body Stone: one feed; Soul Stone: upkeep and one heal; Life Stone: upkeep, one feed, one heal.
        long[] affordable = {64_000L, 128_000L, 192_000L};
        Item[] stones = {PEItems.BODY_STONE.get(), PEItems.SOUL_STONE.get(), PEItems.LIFE_STONE.get()};
        for (int i = 0; i < stones.length; i++) {
            // Each stone gets its own player, at x 13,000, 14,000 or 15,000.
            ServerPlayer player = ItemJobs.join("stone" + i, 13_000 + 1000 * i);
            ItemStack stone = new ItemStack(stones[i]);
            stone.set(PEDataComponentTypes.ACTIVE, true);
            player.getInventory().setItem(0, stone);
            // The star holds exactly the affordable amount, so it is empty once the listed costs
            // are paid.
            ItemStack star = ItemJobs.giveStar(player, affordable[i]);
            // At full food and health a restore would do nothing, so only the upkeep is paid.
            StandInGame.tick(11);
            // Upkeep is 64,000 for the Soul and Life Stones and nothing for the Body Stone. For
            // example, the Soul Stone's 128,000 minus 64,000 leaves 64,000 for its heal.
            assertEquals(affordable[i] - (i == 0 ? 0 : 64_000L), ItemJobs.emc(star));
            // Dropping food and health to 10 gives each stone something to restore.
            player.getFoodData().setFoodLevel(10);
            player.setHealth(10);
            for (int ticks : new int[] {1, 10}) {
                // After the 10-tick restore cooldown the next restore cannot be paid: the stone is off, nothing restored.
                StandInGame.tick(ticks);
                // One restore raises the value by 2, to 12: food for the Body and Life Stones,
                // health for the Soul and Life Stones. The same values after the extra 10 ticks
                // show that no second restore happened.
                assertEquals(i == 1 ? 10 : 12, player.getFoodData().getFoodLevel());
                assertEquals(i == 0 ? 10 : 12, player.getHealth());
                assertEquals(0L, ItemJobs.emc(star));
                // ACTIVE is still true right after the paid restore, and false once the unpaid one
                // has switched the stone off.
                assertEquals(ticks == 1, stone.get(PEDataComponentTypes.ACTIVE));
            }
            ItemJobs.leave(player);
        }
    }

    @Test
    void smiteArrowAndVolleyEachSetTheirCooldownAndPayTheMultipliedCost() {
        ServerPlayer player = ItemJobs.join("smite", 16_000);
        ItemStack ring = new ItemStack(SMITE);
        player.getInventory().setItem(0, ring);
        ItemStack star = ItemJobs.giveStar(player, 1_000_000L);
        // Each arrow costs 25 times ARROW_EMC_COST.
        long arrowCost = ArchangelSmite.ARROW_EMC_COST * 25;

        assertEquals(1, fire(ring, player));
        assertEquals(1_000_000L - arrowCost, ItemJobs.emc(star));
        // Eleven ticks after the first arrow the count stays at 1, so the arrow cooldown refused
        // the shot; one tick later the volley is allowed.
        StandInGame.tick(11);
        assertEquals(1, fire(ring, player));
        StandInGame.tick(1);
        ArchangelSmite.fireVolley(ring, player);
        // The volley adds VOLLEY_SIZE uses and pays one arrow cost per arrow, on top of the first
        // arrow.
        assertEquals(1 + ArchangelSmite.VOLLEY_SIZE, ring.get(PEDataComponentTypes.USES));
        assertEquals(1_000_000L - arrowCost * (1 + ArchangelSmite.VOLLEY_SIZE), ItemJobs.emc(star));
        // The volley's cooldown refuses a shot 59 ticks later and allows one at the 60th tick.
        StandInGame.tick(59);
        assertEquals(1 + ArchangelSmite.VOLLEY_SIZE, fire(ring, player));
        StandInGame.tick(1);
        assertEquals(2 + ArchangelSmite.VOLLEY_SIZE, fire(ring, player));
        ItemJobs.leave(player);
    }
}
