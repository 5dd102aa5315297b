/*
 * Exercises ProjectE's amulets, rings and Watch of Flowing Time on the live overworld, with
 * players set up by ItemJobs and paid through EMC stars of chosen sizes. A local counter block
 * entity measures the extra ticks the watch grants, and a moving mob measures its slowdown.
 * setUpNear aligns the game time so that the next tick is one of the 20-tick pulses. Each test
 * works at its own x coordinate in the shared world.
 */
package com.valvoza.projectebalance.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoza.projectebalance.StandInGame;

import java.util.List;
import java.util.Set;

import moze_intel.projecte.events.TickEvents;
import moze_intel.projecte.gameObjs.items.rings.Arcana.ArcanaMode;
import moze_intel.projecte.gameObjs.items.rings.TimeWatch;
import moze_intel.projecte.gameObjs.registries.PEBlocks;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;
import moze_intel.projecte.handlers.InternalAbilities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 3 and 4: amulet abilities and fire protection only while paid, the reduced Watch of Flowing Time. */
class AmuletsAndWatchTest {
    /**
     * Lightning damage is used to probe fire protection: hurt returns false once the protection
     * blocks it, as the paid assertions show.
     */
    private static final DamageSource LIGHTNING = new DamageSource(DamageTypes.LIGHTNING_BOLT);
    private static final TimeWatch WATCH = PEItems.WATCH_OF_FLOWING_TIME.get();
    /**
     * Reading this field starts the shared server if it is not already running.
     */
    private static final ServerLevel LEVEL = StandInGame.server().overworld();

    /** A block entity counting its ticks, on a block of its own. */
    static final class Counter extends BlockEntity {
        /**
         * Raised by the ticker once per normal level tick and once per extra tick the watch
         * grants.
         */
        int ticks;

        Counter(BlockPos pos, BlockState state) {
            // The type is taken from the block instance, so each CounterBlock carries its own
            // BlockEntityType.
            super(((CounterBlock) state.getBlock()).type, pos, state);
        }
    }

    static final class CounterBlock extends Block implements EntityBlock {
        /**
         * A fresh, unregistered type that is valid only for this block; the null is the data-fixer
         * type argument.
         */
        final BlockEntityType<Counter> type = new BlockEntityType<>(Counter::new, Set.of(this), null);

        CounterBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return type.create(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
            // The same counting ticker is returned whatever type is asked for.
            return (tickLevel, pos, tickState, blockEntity) -> ((Counter) blockEntity).ticks++;
        }
    }

    /** A counter block and a moving mob beside x; then ticks until the next tick is an effect pulse (game time % 20 == 0). */
    private static Mob setUpNear(int x, Counter[] counter) {
        // The counter sits two blocks east of x and the mob one block east and one south, so both
        // are within a few blocks of x.
        LEVEL.setBlock(new BlockPos(x + 2, 64, 0), new CounterBlock().defaultBlockState(), 3);
        counter[0] = (Counter) LEVEL.getBlockEntity(new BlockPos(x + 2, 64, 0));
        Mob mob = new Mob(new EntityType<>(0.6F, 1.8F), LEVEL);
        mob.setPos(x + 1, 64, 1);
        // The mob moves 1.0 on x and z and 0.5 on y, so a horizontal slowdown can be told apart
        // from the vertical speed, which stays unchanged.
        mob.setDeltaMovement(new Vec3(1.0, 0.5, 1.0));
        LEVEL.addFreshEntity(mob);
        // For example, at game time 57 this ticks twice and stops at 59, so the next tick brings
        // the time to 60, which is a pulse.
        while ((LEVEL.getGameTime() + 1) % 20 != 0) {
            StandInGame.tick(1);
        }
        return mob;
    }

    @Test
    void amuletAbilitiesAndFireProtectionOnlyWhilePaidAndInTheHotbar() {
        ServerPlayer player = ItemJobs.join("amulets", 20_000);
        ItemStack arcana = new ItemStack(PEItems.ARCANA_RING.get());
        arcana.set(PEDataComponentTypes.ARCANA_MODE, ArcanaMode.IGNITION);
        player.getInventory().setItem(0, new ItemStack(PEItems.EVERTIDE_AMULET.get()));
        player.getInventory().setItem(1, new ItemStack(PEItems.VOLCANITE_AMULET.get()));
        player.getInventory().setItem(2, arcana);
        player.getInventory().setItem(3, new ItemStack(PEItems.IGNITION_RING.get()));
        // Before any star is given, upkeep cannot be paid, so all three protections are off and
        // the lightning hits.
        assertFalse(InternalAbilities.canWalkOnWater(player));
        assertFalse(InternalAbilities.canWalkOnLava(player));
        assertFalse(TickEvents.shouldPlayerResistFire(player));
        assertTrue(player.hurt(LIGHTNING, 4.0F));

        // A 10 000 000 EMC star followed by 20 ticks gives the upkeep time to be paid before the
        // checks.
        ItemJobs.giveStar(player, 10_000_000L);
        StandInGame.tick(20);
        assertTrue(InternalAbilities.canWalkOnWater(player));
        assertTrue(InternalAbilities.canWalkOnLava(player));
        assertTrue(TickEvents.shouldPlayerResistFire(player));
        assertFalse(player.hurt(LIGHTNING, 4.0F));
        // Health is still 16, which is 20 minus the single unpaid hit of 4; the paid hit did
        // nothing.
        assertEquals(16.0F, player.getHealth());

        // Still paid, but in the offhand and the main inventory (the stock check counts the offhand).
        player.getInventory().offhand.set(0, player.getInventory().removeItem(0, 1));
        player.getInventory().setItem(9, player.getInventory().removeItem(1, 1));
        assertFalse(InternalAbilities.canWalkOnWater(player));
        assertFalse(InternalAbilities.canWalkOnLava(player));
        // The rings still in hotbar slots 2 and 3 do not give fire protection on their own once
        // the Volcanite amulet leaves the hotbar.
        assertTrue(player.hurt(LIGHTNING, 4.0F));
        ItemJobs.leave(player);
    }

    @Test
    void activeWatchPulsesByChargeWhileTimeControlIsChargedSeparately() {
        ServerPlayer player = ItemJobs.join("watch", 22_000);
        ItemJobs.giveStar(player, 10_000_000L);
        Counter[] counter = new Counter[1];
        Mob mob = setUpNear(22_000, counter);
        // After this tick the game time is a multiple of 20 (e.g. 60), so the 40 ticks below run
        // to 100 and include exactly two pulses.
        StandInGame.tick(1);
        ItemStack watch = new ItemStack(WATCH);
        watch.set(PEDataComponentTypes.ACTIVE, true);
        watch.set(PEDataComponentTypes.CHARGE, 2);
        watch.set(PEDataComponentTypes.TIME_WATCH_MODE, TimeWatch.TimeWatchMode.FAST_FORWARD);
        player.getInventory().setItem(0, watch);
        int before = counter[0].ticks;
        long dayTime = LEVEL.getDayTime();
        StandInGame.tick(40);

        // Two pulses of (charge + 1) extra ticks and horizontal speed x 0.95^(charge + 1); time control (64M) unpaid.
        assertEquals(before + 40 + 2 * 3, counter[0].ticks);
        // Charge 2 means each pulse scales x speed by 0.95^3 = 0.857375, and two pulses give
        // 0.95^6, about 0.735; the counter gains 6 extra ticks.
        assertEquals(Math.pow(0.95, 6), mob.getDeltaMovement().x, 1e-9);
        assertEquals(0.5, mob.getDeltaMovement().y, 1e-9);
        // LAST_RING_TICK stays unset and the day time advances only by the 40 normal ticks,
        // because time control has not been paid.
        assertNull(watch.get(PEDataComponentTypes.LAST_RING_TICK));
        assertEquals(dayTime + 40, LEVEL.getDayTime());

        // A 100 000 000 EMC star covers the 64 000 000 time-control cost, so after 20 ticks at
        // most 36 000 000 can remain in it.
        ItemStack star = ItemJobs.giveStar(player, 100_000_000L);
        StandInGame.tick(20);
        assertTrue(ItemJobs.emc(star) <= 36_000_000L);
        dayTime = LEVEL.getDayTime();
        StandInGame.tick(1);
        // With time control paid, each tick adds TimeWatch.DAY_TIME_STEP to the day time on top of
        // the normal 1.
        assertEquals(dayTime + 1 + TimeWatch.DAY_TIME_STEP, LEVEL.getDayTime());
        ItemJobs.leave(player);
        mob.discard();
    }

    @Test
    void watchInAPedestalGivesTheReducedPulseAndDescribesIt() {
        // The watch is driven directly through updateInPedestal, so no player or upkeep takes
        // part.
        BlockPos pos = new BlockPos(24_000, 64, 0);
        LEVEL.setBlock(pos, PEBlocks.DARK_MATTER_PEDESTAL.get().defaultBlockState(), 3);
        Counter[] counter = new Counter[1];
        Mob mob = setUpNear(24_000, counter);
        ItemStack watch = new ItemStack(WATCH);
        // This tick brings the game time to a multiple of 20 (e.g. 60), so the pedestal update
        // below counts as a pulse.
        StandInGame.tick(1);
        int before = counter[0].ticks;
        // A single pedestal pulse with a default watch gives exactly one extra tick and one 0.95
        // slowdown, and the call returns false.
        assertFalse(WATCH.updateInPedestal(watch, LEVEL, pos, LEVEL.getBlockEntity(pos)));
        assertEquals(before + 1, counter[0].ticks);
        assertEquals(0.95, mob.getDeltaMovement().x, 1e-9);
        assertNull(watch.get(PEDataComponentTypes.LAST_RING_TICK));
        // The description states the same reduced numbers, +1 tick and x0.950 speed, every 20
        // ticks.
        assertEquals(List.of("Pedestal: +1 block tick(s) every 20 tick(s)", "Pedestal: mob horizontal speed x0.950 every 20 tick(s)"),
                WATCH.getPedestalDescription().stream().map(Component::getString).toList());
        // Only the mob is discarded here; the counter block is left standing in the shared world.
        mob.discard();
    }
}
