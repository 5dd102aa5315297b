/*
 * Tests passive upkeep, where carried items draw EMC from a Klein Star on player ticks and lose
 * their effects, with an action-bar warning, when a charge cannot be paid. The first test runs the
 * whole loop on players the StandInGame server ticks, one with an integrated client so the
 * client's paid states can be checked too. The other two call ProjectEPassiveUpkeepService and
 * ProjectEUpkeepMessageService directly on a player the server never ticks, using StandInGame.tick
 * only to move time forward. Config edits are undone in finally blocks because later tests read
 * the same config.
 */
package com.valvoza.projectebalance.upkeep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.valvoza.projectebalance.StandInGame;
import com.valvoza.projectebalance.client.ProjectEClientUpkeepStates;

import moze_intel.projecte.PECore;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.junit.jupiter.api.Test;

/** Issue 3: passive upkeep charged, warned and enforced on player ticks; the rules it rests on. */
class PassiveUpkeepTest {
    /**
     * 640,000 + 256,000 = 896,000, the total the warning at 362 names.
     */
    private static final long ROUND = 640_000L + 4 * 64_000L; // Swiftwolf + Soul, Life, Evertide, Volcanite

    @Test
    void carriedUpkeepItemsArePaidFromAKleinStarThenSwitchedOffWhenUnpaid() throws Exception {
        MinecraftServer server = StandInGame.server();
        StandInGame.editConfig("use_emc_cost = 64000", "use_emc_cost = 0"); // heals free: only upkeep draws EMC
        try {
            ServerPlayer player = StandInGame.joinClient("upkeeper");
            ItemStack soul = put(player, 1, PEItems.SOUL_STONE.get(), true);
            ItemStack life = put(player, 2, PEItems.LIFE_STONE.get(), true);
            put(player, 0, PEItems.SWIFTWOLF_RENDING_GALE.get(), false);
            put(player, 3, PEItems.EVERTIDE_AMULET.get(), false);
            put(player, 4, PEItems.VOLCANITE_AMULET.get(), false);
            ItemStack star = put(player, 20, PEItems.KLEIN_STAR_EIN.get(), false);
            // One full round plus 500, which can never cover a second round.
            star.set(PEDataComponentTypes.STORED_EMC, ROUND + 500L);
            AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
            flight.addTransientModifier(new AttributeModifier(PECore.rl("flight"), 1.0D)); // as the Swiftwolf grants it
            player.getAbilities().mayfly = true;
            player.getAbilities().flying = true;

            // Exactly one round of 896,000 was taken: 200 ticks is one interval, 10 seconds at 20
            // ticks per second.
            StandInGame.tick(200); // one charge at the first tick, none for the rest of the interval
            assertEquals(500L, star.get(PEDataComponentTypes.STORED_EMC));
            assertTrue(ProjectEClientUpkeepStates.isPaid("evertide_amulet"));
            assertTrue(ProjectEClientUpkeepStates.isPaid("volcanite_amulet"));
            assertTrue(flight.hasModifier(PECore.rl("flight")) && player.getAbilities().mayfly);
            assertTrue(soul.get(PEDataComponentTypes.ACTIVE) && life.get(PEDataComponentTypes.ACTIVE));
            assertNull(player.getLastActionBarMessage());

            // The 201st tick is 200 ticks after the first charge; a charge the star cannot cover
            // in full takes nothing.
            StandInGame.tick(1); // the next charge is due and the star cannot cover it
            assertEquals(500L, star.get(PEDataComponentTypes.STORED_EMC));
            assertEquals("Total upkeep requires 896,000 EMC every 10 seconds.", player.getLastActionBarMessage().getString());
            // Every effect is switched off together: the flight modifier and both flight
            // abilities, the two stones' ACTIVE flags and the amulets' paid state on the client.
            assertFalse(flight.hasModifier(PECore.rl("flight")));
            assertFalse(player.getAbilities().mayfly || player.getAbilities().flying);
            assertFalse(soul.get(PEDataComponentTypes.ACTIVE) || life.get(PEDataComponentTypes.ACTIVE));
            assertFalse(ProjectEClientUpkeepStates.isPaid("evertide_amulet"));
            assertFalse(ProjectEClientUpkeepStates.isPaid("volcanite_amulet"));

            // The switched-off stones no longer count; the warning repeats only after 40 ticks.
            StandInGame.tick(39);
            assertEquals("Total upkeep requires 896,000 EMC every 10 seconds.", player.getLastActionBarMessage().getString());
            StandInGame.tick(1);
            // 896,000 minus the two deactivated stones at 64,000 each gives 768,000.
            assertEquals("Total upkeep requires 768,000 EMC every 10 seconds.", player.getLastActionBarMessage().getString());

            // Logging out forgets the retry schedule: back with EMC, the upkeep is charged at the first tick.
            server.getPlayerList().removePlayer(player);
            // 768,000 covers exactly the Swiftwolf and the two amulets, so the star ends at 0 if
            // the charge happens on the first tick back.
            star.set(PEDataComponentTypes.STORED_EMC, 768_000L);
            // The client reconnects before the server adds the player back, so the client states
            // can be read again.
            Minecraft.getInstance().connect(player);
            server.getPlayerList().addPlayer(player);
            StandInGame.tick(1);
            assertEquals(0L, star.get(PEDataComponentTypes.STORED_EMC));
            assertTrue(ProjectEClientUpkeepStates.isPaid("evertide_amulet"));
            server.getPlayerList().removePlayer(player);

            // This player joins without a client; in creative, 250 ticks take nothing and send no
            // warning.
            ServerPlayer creative = StandInGame.join("creative");
            creative.setGameMode(GameType.CREATIVE);
            put(creative, 0, PEItems.SWIFTWOLF_RENDING_GALE.get(), false);
            put(creative, 1, PEItems.SOUL_STONE.get(), true);
            ItemStack creativeStar = put(creative, 20, PEItems.KLEIN_STAR_EIN.get(), false);
            // Exactly one round, so any charge would show as a change.
            creativeStar.set(PEDataComponentTypes.STORED_EMC, ROUND);
            StandInGame.tick(250);
            assertEquals(ROUND, creativeStar.get(PEDataComponentTypes.STORED_EMC));
            assertNull(creative.getLastActionBarMessage());
            server.getPlayerList().removePlayer(creative);
        } finally {
            StandInGame.editConfig("use_emc_cost = 0", "use_emc_cost = 64000");
        }
    }

    @Test
    void aChargeIsDueOncePerIntervalAndAFailedOneIsRetriedWithinTwentyTicks() {
        ServerPlayer player = offlinePlayer("timing");
        ItemStack star = put(player, 20, PEItems.KLEIN_STAR_EIN.get(), false);
        put(player, 0, PEItems.IGNITION_RING.get(), false);
        // An array so the supplier reads the current value, letting the test shorten the interval
        // later.
        int[] interval = {100};
        ProjectEPassiveUpkeepSpec spec = new ProjectEPassiveUpkeepSpec("timing", "Timing", () -> 100L, () -> interval[0],
                stack -> stack.getItem() == PEItems.IGNITION_RING.get(), false, false);

        star.set(PEDataComponentTypes.STORED_EMC, 250L);
        // The first call charges at once: 250 - 100 = 150.
        assertEquals(ProjectEPassiveUpkeepResult.PAID, charge(player, spec, 0));
        assertEquals(150L, star.get(PEDataComponentTypes.STORED_EMC));
        // Within the 100-tick interval the result stays PAID without charging.
        assertEquals(ProjectEPassiveUpkeepResult.PAID, charge(player, spec, 99));
        assertEquals(150L, star.get(PEDataComponentTypes.STORED_EMC));
        // 100 ticks after the charge: 150 - 100 = 50.
        assertEquals(ProjectEPassiveUpkeepResult.PAID, charge(player, spec, 1));
        assertEquals(50L, star.get(PEDataComponentTypes.STORED_EMC));
        // 50 cannot cover 100; nothing is taken.
        assertEquals(ProjectEPassiveUpkeepResult.UNPAID, charge(player, spec, 100));
        assertEquals(50L, star.get(PEDataComponentTypes.STORED_EMC));

        star.set(PEDataComponentTypes.STORED_EMC, 300L);
        // Even with 300 EMC back, a failed charge is not retried 19 ticks later; on the 20th tick
        // it pays, leaving 200.
        assertEquals(ProjectEPassiveUpkeepResult.UNPAID, charge(player, spec, 19));
        assertEquals(ProjectEPassiveUpkeepResult.PAID, charge(player, spec, 1));
        assertEquals(200L, star.get(PEDataComponentTypes.STORED_EMC));

        // A short interval retries after the interval itself.
        interval[0] = 5;
        star.set(PEDataComponentTypes.STORED_EMC, 0L);
        assertEquals(ProjectEPassiveUpkeepResult.UNPAID, charge(player, spec, 100));
        star.set(PEDataComponentTypes.STORED_EMC, 100L);
        assertEquals(ProjectEPassiveUpkeepResult.UNPAID, charge(player, spec, 4));
        assertEquals(ProjectEPassiveUpkeepResult.PAID, charge(player, spec, 1));

        player.getInventory().setItem(0, ItemStack.EMPTY);
        // Without the matching item the result is ABSENT and nothing is charged.
        assertEquals(ProjectEPassiveUpkeepResult.ABSENT, charge(player, spec, 0));
    }

    @Test
    void theWarningNamesOneItemOrTotalsTheUpkeepPerInterval() {
        ServerPlayer player = offlinePlayer("warned");
        assertEquals("Soul Stone requires 64,000 EMC every 10 seconds.",
                warn(player, new Object[]{"soul_stone", "Soul Stone", 64_000L, 200}));
        assertEquals("Total upkeep requires 128,000 EMC every 10 seconds.",
                warn(player, new Object[]{"soul_stone", "Soul Stone", 64_000L, 200},
                        new Object[]{"life_stone", "Life Stone", 64_000L, 200}));
        // The swiftwolf and soul stone share the 200-tick interval and add up to 704,000, shown as
        // 10 seconds. The zero ring's 30-tick interval gets its own phrase in ticks.
        assertEquals("Total upkeep: 64,000 EMC every 30 ticks; 704,000 EMC every 10 seconds.",
                warn(player, new Object[]{"swiftwolf", "Swiftwolf's Rending Gale", 640_000L, 200},
                        new Object[]{"zero_ring", "Zero Ring", 64_000L, 30},
                        new Object[]{"soul_stone", "Soul Stone", 64_000L, 200}));
    }

    /** One player tick of the message service with these upkeeps unpaid; a fresh cooldown each time. */
    private static String warn(ServerPlayer player, Object[]... entries) {
        // The calls run in one tick's order; the message is read only after flushPlayerTick.
        ProjectEUpkeepMessageService.clearPlayer(player);
        ProjectEUpkeepMessageService.beginPlayerTick(player);
        for (Object[] entry : entries) {
            ProjectEUpkeepMessageService.registerActiveUpkeep(player, (String) entry[0], (String) entry[1],
                    (Long) entry[2], (Integer) entry[3]);
        }
        ProjectEUpkeepMessageService.requestInsufficientEmcWarning(player);
        ProjectEUpkeepMessageService.flushPlayerTick(player);
        return player.getLastActionBarMessage().getString();
    }

    private static ProjectEPassiveUpkeepResult charge(ServerPlayer player, ProjectEPassiveUpkeepSpec spec, int ticksLater) {
        // Moves server time forward first; the player itself is never ticked, so this call is its
        // only upkeep.
        StandInGame.tick(ticksLater);
        return ProjectEPassiveUpkeepService.onServerPlayerTick(player, spec);
    }

    /** A player in the overworld that the server does not tick, so only the test drives its upkeep. */
    private static ServerPlayer offlinePlayer(String name) {
        MinecraftServer server = StandInGame.server();
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
    }

    private static ItemStack put(ServerPlayer player, int slot, Item item, boolean active) {
        ItemStack stack = new ItemStack(item);
        if (active) {
            // ACTIVE is set only when asked for; the other items are left without it.
            stack.set(PEDataComponentTypes.ACTIVE, true);
        }
        player.getInventory().setItem(slot, stack);
        return stack;
    }
}
