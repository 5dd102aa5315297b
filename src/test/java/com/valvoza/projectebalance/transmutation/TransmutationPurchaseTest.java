/*
 * Drives the transmutation table end to end through StandInGame. A player joins with an integrated
 * client, learns items, is given EMC and opens the menu. Each test then clicks output slots on the
 * server side and reads back the player's EMC, the overworld's saved purchase counts and the
 * client's synced copy of them. Prices follow the NORMAL rule of base times n(n+1)/2 unless a test
 * swaps the configured difficulty. The tooltip field is filled by an event listener registered
 * once in a static block, so it holds the lines of the most recent tooltip gathered.
 */
package com.valvoza.projectebalance.transmutation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.util.List;

import com.valvoza.projectebalance.StandInGame;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.gameObjs.container.TransmutationContainer;
import moze_intel.projecte.gameObjs.gui.GUITransmutation;
import moze_intel.projecte.impl.capability.KnowledgeImpl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Each job uses its own items, so the world-wide purchase counts of one do not move another's prices. */
class TransmutationPurchaseTest {
    /**
     * Menu index of the first of the 16 output slots (11 to 26); index 27 is the first slot after
     * them.
     */
    private static final int FIRST_OUTPUT = 11;
    /**
     * Written by the event listener and read by the test thread; starts empty until a tooltip is
     * gathered.
     */
    private static volatile List<String> tooltip = List.of();

    static {
        // LOWEST priority so lines added by other listeners, such as the purchase price, are
        // already in the list. Elements that are not text, the right side of each Either, become
        // empty strings.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RenderTooltipEvent.GatherComponents.class, event ->
                tooltip = event.getTooltipElements().stream().map(line -> line.left().map(FormattedText::getString).orElse("")).toList());
    }

    private static Item item(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    private static long count(String path) {
        // Reads the server's saved data for the overworld, the value that must survive a restart.
        return ProjectETransmutationPurchaseSavedData.get(StandInGame.server().overworld())
                .getPurchaseCount(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    private static long clientCount(String path) {
        // Reads the client's copy, which changes only when the server syncs it.
        return ProjectETransmutationClientPurchaseCounts.getPurchaseCount(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    /** A player joins with the integrated client, knows the items, has the EMC and opens the table. */
    private static ServerPlayer openTable(String name, long emc, String... known) {
        ServerPlayer player = StandInGame.joinClient(name);
        for (String path : known) {
            KnowledgeImpl.get(player).addKnowledge(ItemInfo.fromStack(new ItemStack(item(path))));
        }
        KnowledgeImpl.get(player).setEmc(BigInteger.valueOf(emc));
        // Opens a TransmutationContainer on the server; the tests use its slot indices directly.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new TransmutationContainer(id, inventory),
                Component.literal("Transmutation")), new BlockPos(0, 64, 0));
        return player;
    }

    private static long emc(ServerPlayer player) {
        return KnowledgeImpl.get(player).getEmc().longValueExact();
    }

    private static List<Item> clientOutputs() {
        // Reads the client player's open menu, so it reflects what the client shows after syncing,
        // not the server's menu.
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        // Keeps only filled output slots in slot order, so the list order is the grid's display
        // order.
        return menu.slots.subList(FIRST_OUTPUT, FIRST_OUTPUT + 16).stream()
                .filter(slot -> slot.hasItem()).map(slot -> slot.getItem().getItem()).toList();
    }

    @Test
    void takingAnOutputPaysTheEscalatingPriceIsCountedAcrossRestartsAndSyncedOrRefused() {
        // 1st diamond 8192 x 1, 2nd 8192 x 3: one short of both.
        ServerPlayer player = openTable("Buyer", 8192 + 24576 - 1, "diamond");
        AbstractContainerMenu menu = player.containerMenu;

        // A PICKUP click on an output buys one unit onto the cursor.
        menu.clicked(FIRST_OUTPUT, 0, ClickType.PICKUP, player);
        assertEquals(item("diamond"), menu.getCarried().getItem());
        assertEquals(24575, emc(player));
        assertEquals(1, count("diamond"));
        // The client count already moved, so the purchase is synced in the same call.
        assertEquals(1, clientCount("diamond"));

        // Empties the cursor so the only thing that can block the second click is the price.
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(FIRST_OUTPUT, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().isEmpty());
        assertEquals(24575, emc(player));
        assertEquals(1, count("diamond"));

        // Restarting reloads the saved data; the count must persist.
        StandInGame.restart();
        assertEquals(1, count("diamond"));
    }

    @Test
    void shiftClickBuysWhatIsAffordableAndFitsAtTheEscalatedUnitPrices() {
        // Cobblestone (1 EMC): units cost 1, 3, 6, ..., 55 (220 for ten), the 11th 66.
        ServerPlayer player = openTable("Bulk", 250, "cobblestone");
        player.containerMenu.clicked(FIRST_OUTPUT, 0, ClickType.QUICK_MOVE, player);
        assertEquals(10, player.getInventory().items.get(0).getCount());
        assertEquals(30, emc(player));
        assertEquals(10, count("cobblestone"));

        // Room for 3 more only: units 11 to 13 cost 66 + 78 + 91.
        player.getInventory().items.get(0).setCount(61);
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(item("dirt"), 64));
        }
        // Plenty of EMC, so inventory space is the only limit.
        KnowledgeImpl.get(player).setEmc(BigInteger.valueOf(1_000_000));
        player.containerMenu.clicked(FIRST_OUTPUT, 0, ClickType.QUICK_MOVE, player);
        assertEquals(64, player.getInventory().items.get(0).getCount());
        // 66 + 78 + 91 = 235.
        assertEquals(1_000_000 - 235, emc(player));
        assertEquals(13, count("cobblestone"));
    }

    @Test
    void theClientGridShowsWhatIsAffordableAtTheNextPriceDearestFirstAndIsRebuiltOnNewCounts() {
        // 600 EMC covers iron (256) and stone (1); the grid lists the dearer item first.
        ServerPlayer player = openTable("Grid", 600, "stone", "iron_ingot");
        assertEquals(List.of(item("iron_ingot"), item("stone")), clientOutputs());

        // 344 EMC left: iron at its base value (256) would still be affordable, its 2nd unit (768) is not.
        player.containerMenu.clicked(FIRST_OUTPUT, 0, ClickType.PICKUP, player);
        assertEquals(344, emc(player));
        // Iron's next unit is 256 x 3 = 768, more than the 344 left, so the client grid was
        // rebuilt from the new count.
        assertEquals(List.of(item("stone")), clientOutputs());
    }

    @Test
    void hoveringAnOutputOfTheTableAddsItsPurchasePriceAndOtherSlotsGetNone() {
        // Gold's first unit at NORMAL costs its base, 2,048.
        openTable("Hover", 10_000, "gold_ingot");
        Minecraft client = Minecraft.getInstance();
        // Gives the client a gold ingot outside the outputs, for the second hover.
        client.player.getInventory().setItem(9, new ItemStack(item("gold_ingot")));
        GUITransmutation screen = (GUITransmutation) client.screen;
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB));
        // The screen's image is 176 x 166, centred.
        int left = (screen.width - 176) / 2;
        int top = (screen.height - 166) / 2;

        // The +1 offsets put the mouse inside the slot rather than on its corner.
        screen.render(graphics, left + screen.getMenu().getSlot(FIRST_OUTPUT).x + 1, top + screen.getMenu().getSlot(FIRST_OUTPUT).y + 1, 0);
        assertEquals("Purchase EMC: 2,048", tooltip.get(tooltip.size() - 1));

        screen.render(graphics, left + screen.getMenu().getSlot(27).x + 1, top + screen.getMenu().getSlot(27).y + 1, 0);
        // A fresh one-line tooltip (name only) was gathered here; hovering an empty slot would
        // have left the previous, longer list in place.
        assertEquals(1, tooltip.size());
    }

    @Test
    void loginSendsTheConfiguredDifficultyAndCountsAndLogoutClearsThem() throws Exception {
        // Sets a count before the join and clears the client copy, so the later assertion proves
        // the login sync.
        ProjectETransmutationPurchaseSavedData.get(StandInGame.server().overworld())
                .addPurchaseCount(ResourceLocation.fromNamespaceAndPath("minecraft", "redstone"), 2);
        ProjectETransmutationClientPurchaseCounts.clear();
        ServerPlayer player;
        // The config is restored in finally, right after the join, so later checks show the client
        // keeps the difficulty it received at login.
        StandInGame.editConfig("difficulty = \"NORMAL\"", "difficulty = \"hard\"");
        try {
            player = StandInGame.joinClient("Login");
        } finally {
            StandInGame.editConfig("difficulty = \"hard\"", "difficulty = \"NORMAL\"");
        }
        assertEquals(2, clientCount("redstone"));
        // The client prices the 3rd unit of a 10 EMC item at HARD (10 x 3^3), not the config's NORMAL now.
        assertEquals(BigInteger.valueOf(270), ProjectETransmutationCostService.calculateUnitCost(10, 3));

        // Removing the player disconnects the client, which clears both the synced counts and the
        // difficulty, so pricing is back to NORMAL (10 x 6 = 60).
        StandInGame.server().getPlayerList().removePlayer(player);
        assertNull(Minecraft.getInstance().player);
        assertEquals(0, clientCount("redstone"));
        assertEquals(BigInteger.valueOf(60), ProjectETransmutationCostService.calculateUnitCost(10, 3));
    }
}
