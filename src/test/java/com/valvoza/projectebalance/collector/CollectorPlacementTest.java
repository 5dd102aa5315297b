/*
 * Tests the rule of one placed energy collector per tier per dimension, as recorded in
 * ProjectECollectorPlacementSavedData, using real placements by a joined player. The first test
 * covers four things: a refused second placement with its inventory resync and action-bar message;
 * independence across dimensions and tiers; a broken block's record being dropped only on a later
 * tick; and records surviving a server restart. The other two tests check that a cancelled break
 * keeps its record, and that a record in an unloaded chunk keeps refusing placements. Once that
 * chunk loads again, the record is replaced by a new placement, or dropped by the 200-tick sweep
 * when its block is gone. All tests share one world, so each clears its records first and uses its
 * own distant coordinates.
 */
package com.valvoza.projectebalance.collector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoza.projectebalance.StandInGame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class CollectorPlacementTest {
    @Test
    void oneCollectorPerTierPerDimensionAcrossPlacingBreakingAndARestart() {
        ServerLevel overworld = StandInGame.server().overworld();
        ServerLevel nether = StandInGame.server().getLevel(Level.NETHER);
        // Records persist in the shared world across tests and restarts, so every tier starts
        // empty in both dimensions.
        clearRecords(overworld, nether);
        ServerPlayer player = collectorCarrier("Collector");
        BlockPos first = new BlockPos(1000, 64, 1000);
        // second is 3 blocks east of first at (1003, 64, 1000), and third is 3 blocks south at
        // (1000, 64, 1003).
        BlockPos second = first.offset(3, 0, 0);
        BlockPos third = first.offset(0, 0, 3);

        assertEquals(InteractionResult.SUCCESS, place(player, overworld, ProjectECollectorTier.MK1, first));
        assertEquals(first, record(overworld, ProjectECollectorTier.MK1));

        // The menu state id is read before the refused placement so that the resyncs it triggers
        // can be counted.
        int stateId = player.inventoryMenu.getStateId();
        assertEquals(InteractionResult.FAIL, place(player, overworld, ProjectECollectorTier.MK1, second));
        assertTrue(overworld.getBlockState(second).isAir());
        // Slot 0 holds 3: four were given, one was placed at first, and the refused attempt
        // consumed none.
        assertEquals(3, player.getInventory().getItem(0).getCount());
        assertEquals("Energy Collector Mk1 is already placed in this dimension at 1000, 64, 1000.",
                player.getLastActionBarMessage().getString());
        // The refusal resends the inventory once straight away and once more on the following
        // tick, and each resend raises the state id by one.
        assertEquals(stateId + 1, player.inventoryMenu.getStateId());
        StandInGame.tick(1);
        assertEquals(stateId + 2, player.inventoryMenu.getStateId(), "resent once more on the next tick");

        // The same tier in another dimension and another tier in this dimension are both allowed,
        // because the key is tier plus dimension.
        assertEquals(InteractionResult.SUCCESS, place(player, nether, ProjectECollectorTier.MK1, second));
        assertEquals(InteractionResult.SUCCESS, place(player, overworld, ProjectECollectorTier.MK2, second));

        assertTrue(player.gameMode.destroyBlock(first));
        assertEquals(first, record(overworld, ProjectECollectorTier.MK1), "dropped only once a tick sees the block gone");
        StandInGame.tick(1);
        assertNull(record(overworld, ProjectECollectorTier.MK1));
        // With the Mk1 record cleared, a Mk1 can be placed again at a new spot in the same
        // dimension.
        assertEquals(InteractionResult.SUCCESS, place(player, overworld, ProjectECollectorTier.MK1, third));

        // The records read after the restart must come back from the saved world, one per tier and
        // dimension, with the latest positions.
        MinecraftServer restarted = StandInGame.restart();
        assertEquals(third, record(restarted.overworld(), ProjectECollectorTier.MK1));
        assertEquals(second, record(restarted.overworld(), ProjectECollectorTier.MK2));
        assertEquals(second, record(restarted.getLevel(Level.NETHER), ProjectECollectorTier.MK1));
    }

    @Test
    void aCancelledBreakKeepsTheRecord() {
        ServerLevel overworld = StandInGame.server().overworld();
        clearRecords(overworld);
        ServerPlayer player = collectorCarrier("Guarded");
        BlockPos pos = new BlockPos(2000, 64, 2000);
        // The listener stays on the global bus for the rest of the JVM, but it matches only this
        // exact position.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, event -> {
            if (event.getPos().equals(pos)) {
                event.setCanceled(true);
            }
        });

        place(player, overworld, ProjectECollectorTier.MK2, pos);
        // The cancelled BreakEvent makes destroyBlock return false and leaves the block standing.
        assertFalse(player.gameMode.destroyBlock(pos));
        StandInGame.tick(2);
        assertEquals(pos, record(overworld, ProjectECollectorTier.MK2));
        // A second Mk2 two blocks away is still refused, because the record survived the cancelled
        // break.
        assertEquals(InteractionResult.FAIL, place(player, overworld, ProjectECollectorTier.MK2, pos.offset(2, 0, 0)));
    }

    @Test
    void aRecordInAnUnloadedChunkRefusesAndAGoneBlockIsReplacedOrSweptOnceLoaded() {
        ServerLevel overworld = StandInGame.server().overworld();
        clearRecords(overworld);
        ServerPlayer player = collectorCarrier("Wanderer");
        // far and near are 100 blocks apart on x, in chunks 187 and 193, so unloading far's chunk
        // leaves near's chunk usable.
        BlockPos far = new BlockPos(3000, 64, 3000);
        BlockPos near = new BlockPos(3100, 64, 3000);
        place(player, overworld, ProjectECollectorTier.MK3, far);

        // The block goes without a break event (as by a command or an explosion) while its chunk is unloaded.
        overworld.setBlock(far, Blocks.AIR.defaultBlockState(), 3);
        // The chunk is marked unloaded after its block is removed, which leaves a record whose
        // block cannot be checked.
        overworld.setChunkLoaded(far, false);
        try {
            // While the recorded chunk is unloaded the old record is kept, so placement is refused
            // and the old position is reported.
            assertEquals(InteractionResult.FAIL, place(player, overworld, ProjectECollectorTier.MK3, near));
            assertEquals("Energy Collector Mk3 is already placed in this dimension at 3000, 64, 3000.",
                    player.getLastActionBarMessage().getString());
            // The periodic sweep also keeps a record whose chunk is unloaded.
            tickThroughPeriodicCheck(overworld);
            assertEquals(far, record(overworld, ProjectECollectorTier.MK3));
        } finally {
            // Reloading in finally keeps the shared world from being left with this chunk marked
            // unloaded if an assertion fails.
            overworld.setChunkLoaded(far, true);
        }

        // Once the chunk is loaded again, the missing block is noticed and the placement at near
        // takes over the record.
        assertEquals(InteractionResult.SUCCESS, place(player, overworld, ProjectECollectorTier.MK3, near));
        assertEquals(near, record(overworld, ProjectECollectorTier.MK3));

        overworld.setBlock(near, Blocks.AIR.defaultBlockState(), 3);
        // A removal with no break event leaves the record in place until the sweep at the next
        // multiple of 200 game ticks clears it.
        tickThroughPeriodicCheck(overworld);
        assertNull(record(overworld, ProjectECollectorTier.MK3));
    }

    /** A player holding four of each collector tier, tier n in hotbar slot n. */
    private static ServerPlayer collectorCarrier(String name) {
        ServerPlayer player = StandInGame.join(name);
        for (ProjectECollectorTier tier : ProjectECollectorTier.values()) {
            // A tier's ordinal doubles as its hotbar slot, so MK1 goes in slot 0 and MK2 in slot
            // 1.
            player.getInventory().setItem(tier.ordinal(), new ItemStack(BuiltInRegistries.ITEM.get(tier.getBlockId()), 4));
        }
        return player;
    }

    private static InteractionResult place(ServerPlayer player, ServerLevel level, ProjectECollectorTier tier, BlockPos pos) {
        // Selecting the tier's hotbar slot puts that tier's collector in the main hand.
        player.getInventory().selected = tier.ordinal();
        return player.gameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, pos));
    }

    private static BlockPos record(ServerLevel level, ProjectECollectorTier tier) {
        // Lookups are keyed by the level's dimension id as well as the tier, so a nether Mk1 and
        // an overworld Mk1 are separate records.
        return ProjectECollectorPlacementSavedData.get(level).getCollectorPosition(level.dimension().location(), tier);
    }

    private static void clearRecords(ServerLevel... levels) {
        for (ServerLevel level : levels) {
            for (ProjectECollectorTier tier : ProjectECollectorTier.values()) {
                ProjectECollectorPlacementSavedData.get(level).removeCollectorPosition(level.dimension().location(), tier);
            }
        }
    }

    /** Ticks until the game time reaches the next multiple of 200, when the sweep runs. */
    private static void tickThroughPeriodicCheck(ServerLevel level) {
        // For example, at game time 1234, 1234 % 200 = 34, so 166 ticks run and the time ends at
        // 1400.
        StandInGame.tick((int) (200 - level.getGameTime() % 200));
    }
}
