package com.valvoza.projectebalance.pedestal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.valvoza.projectebalance.StandInGame;
import com.valvoza.projectebalance.network.DMPedestalActivationPacket;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;
import moze_intel.projecte.gameObjs.registries.PEBlocks;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.gameObjs.registries.PEItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Dark Matter Pedestal's jobs and rules, played through the loader, the stand-in server and the client. */
class DMPedestalTest {
    /**
     * restoreSettings writes these back once every test has run. Each key needs an entry here,
     * because set looks up the current value through settings.
     */
    private static final Map<String, Object> DEFAULTS = Map.of("startup_duration_ticks", 18000,
            "internal_emc_capacity", 25600000, "emc_absorb_per_interval", 640000, "operating_emc_cost", 64000,
            "operating_interval_ticks", 200);
    /**
     * This map is static because the config file outlives each test instance. It has to hold the
     * value now in the file, or the next text replacement finds nothing to replace.
     */
    private static final Map<String, Object> settings = new HashMap<>(DEFAULTS);
    private final ServerLevel level = StandInGame.server().overworld();
    /**
     * Every test uses this position, and removePedestal clears it after each one.
     */
    private final BlockPos pos = new BlockPos(1000, 64, 0);
    private DMPedestalBlockEntity pedestal;
    private ProjectEDMPedestalInternalStorageAccess storage;
    private ProjectEDMPedestalStartupAccess startup;

    /**
     * Settings are shrunk before the block is placed: a 5-tick startup, a capacity of 1000, 300
     * EMC per absorb, and 100 EMC upkeep every 10 ticks. Flag 3 on setBlock notifies neighbours
     * and sends the change to clients.
     */
    @BeforeEach
    void placePedestal() throws Exception {
        set("startup_duration_ticks", 5);
        set("internal_emc_capacity", 1000);
        set("emc_absorb_per_interval", 300);
        set("operating_emc_cost", 100);
        set("operating_interval_ticks", 10);
        level.setBlock(pos, PEBlocks.DARK_MATTER_PEDESTAL.get().defaultBlockState(), 3);
        // The block entity also implements the two access interfaces, which expose internal EMC,
        // cooldowns, startup state and the internal inventory.
        pedestal = (DMPedestalBlockEntity) level.getBlockEntity(pos);
        storage = (ProjectEDMPedestalInternalStorageAccess) pedestal;
        startup = (ProjectEDMPedestalStartupAccess) pedestal;
    }

    @AfterEach
    void removePedestal() {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Item entities within 2 blocks are discarded so that a break test's drops cannot appear
        // in a later test.
        level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2)).forEach(Entity::discard);
    }

    @AfterAll
    static void restoreSettings() throws Exception {
        for (Map.Entry<String, Object> entry : DEFAULTS.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
    }

    private static void set(String key, Object value) throws Exception {
        // The edit is a plain text swap of "key = old" for "key = new". For example, the first set
        // of operating_emc_cost turns "operating_emc_cost = 64000" into "operating_emc_cost =
        // 100". The map is updated after the edit, so the next call looks for the new text.
        StandInGame.editConfig(key + " = " + settings.get(key), key + " = " + value);
        settings.put(key, value);
    }

    private static ItemStack star(long emc) {
        ItemStack star = new ItemStack(PEItems.KLEIN_STAR_EIN.get());
        star.set(PEDataComponentTypes.STORED_EMC, emc);
        return star;
    }

    private static ItemStack watch() {
        return new ItemStack(PEItems.WATCH_OF_FLOWING_TIME.get());
    }

    private long emc() {
        return storage.projecterebalanced$getInternalEmc();
    }

    /** A watch on the pedestal and a Klein Star in its first internal slot. */
    private void load(long starEmc) {
        // Slot 0 of the pedestal inventory holds the pedestal item, and the star goes into
        // internal slot 0.
        pedestal.getInventory().setStackInSlot(0, watch());
        storage.projecterebalanced$getInternalInventory().setStackInSlot(0, star(starEmc));
    }

    /** A player two blocks away, played by the integrated client, uses the block; a tick later its screen is synced. */
    private ProjectEDMPedestalScreen open() {
        ServerPlayer player = StandInGame.joinClient("pedestal");
        player.setPos(pos.getX() + 2.5, pos.getY(), pos.getZ() + 0.5);
        // The hit is on the centre of the top face with an empty hand, so the block's own use
        // action opens the menu.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), pos));
        assertInstanceOf(ProjectEDMPedestalMenu.class, player.containerMenu);
        // One server-and-client tick lets the screen reach the client, so
        // Minecraft.getInstance().screen is then the pedestal screen.
        tick(1);
        return (ProjectEDMPedestalScreen) Minecraft.getInstance().screen;
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in turn, so within one step the client sees what the server
            // sent.
            StandInGame.tick(1);
            Minecraft.getInstance().tick();
        }
    }

    private static Button button(ProjectEDMPedestalScreen screen) {
        // The start/stop button is the screen's first renderable.
        return (Button) screen.getRenderables().get(0);
    }

    @Test
    void usingThePedestalOpensItsMenuAndAScreenShowingTheSyncedState() throws Exception {
        load(500);
        ProjectEDMPedestalScreen screen = open();
        ProjectEDMPedestalMenu menu = screen.getMenu();
        // After the one tick in open, 300 of the star's 500 EMC has been absorbed: a single absorb
        // at the 300 limit.
        assertEquals(List.of("Stopped", "Internal EMC: 300 / 1,000", "Absorb: up to 300 EMC/sec", "Upkeep: 100 EMC / 00:01"),
                List.of(menu.getStatusText(), menu.getInternalEmcText(), menu.getAbsorbText(), menu.getUpkeepText()));
        assertSame(PEItems.WATCH_OF_FLOWING_TIME.get(), menu.getSlot(0).getItem().getItem());

        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.render(new GuiGraphics(image), 0, 0, 0);
        File png = StandInGame.GAME_DIR.resolve("dm_pedestal_screen.png").toFile();
        // One pixel is read back from the written PNG and the other from the image in memory.
        ImageIO.write(image, "png", png);
        // The bar (154 px from x 8, y 104 in the 230x234 frame) is 30% green, then dark.
        int x = (screen.width - 230) / 2 + 8;
        int y = (screen.height - 234) / 2 + 108;
        assertEquals(List.of(0xFF3FA66C, 0xFF2A2119), List.of(ImageIO.read(png).getRGB(x + 45, y), image.getRGB(x + 48, y)));
    }

    @Test
    void startCountsDownThenActivatesAndStopOrRemovingTheItemEndsIt() {
        load(250);
        ProjectEDMPedestalScreen screen = open();
        // Start is pressed on the client. With the 5-tick startup the pedestal is still inactive
        // after 4 ticks and active on the 5th, while the button already reads Stop.
        button(screen).onPress();
        tick(4);
        assertFalse(pedestal.getActive());
        assertEquals("Stop", button(screen).getMessage().getString());
        tick(1);
        assertTrue(pedestal.getActive());
        button(screen).onPress();
        // No tick is needed before the stop shows on the block entity.
        assertFalse(pedestal.getActive());

        tick(1);
        // When started again, the full 5-tick countdown runs before the pedestal becomes active.
        button(screen).onPress();
        tick(5);
        assertTrue(pedestal.getActive());
        // Emptying the pedestal slot deactivates it on the next tick.
        pedestal.getInventory().setStackInSlot(0, ItemStack.EMPTY);
        tick(1);
        assertFalse(pedestal.getActive());

        // From 10 blocks away the request is dropped, and the next tick closes the menu.
        pedestal.getInventory().setStackInSlot(0, watch());
        tick(1);
        ServerPlayer player = StandInGame.server().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        player.setPos(pos.getX() + 10.5, pos.getY(), pos.getZ() + 0.5);
        // Ten blocks out, the start request is dropped and the countdown stays at 0.
        button(screen).onPress();
        assertEquals(0, startup.projecterebalanced$getStartupTicksRemaining());
        tick(1);
        // The tick then puts the server back on the inventory menu and clears the client screen.
        assertSame(player.inventoryMenu, player.containerMenu);
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void emcHoldersInTheInternalSlotsDrainAtTheAbsorbRateUpToCapacity() {
        IItemHandler internal = storage.projecterebalanced$getInternalInventory();
        // Slot 3 holds 250 EMC and slot 4 holds 5,000.
        internal.insertItem(3, star(250), false);
        internal.insertItem(4, star(5000), false);
        tick(1);
        // The first absorb takes 300: all 250 from slot 3, then 50 from slot 4, leaving 4,950.
        assertEquals(300, emc());
        assertEquals(List.of(0L, 4950L), List.of(internal.getStackInSlot(3).get(PEDataComponentTypes.STORED_EMC),
                internal.getStackInSlot(4).get(PEDataComponentTypes.STORED_EMC)));
        tick(20);
        // Twenty more ticks bring no second absorb.
        assertEquals(300, emc());
        // Over the next 64 ticks the absorbs reach the 1000 cap. That takes 700 more EMC, all from
        // slot 4: 4,950 - 700 = 4,250.
        tick(1 + 21 * 3);
        assertEquals(1000, emc());
        assertEquals(4250L, internal.getStackInSlot(4).get(PEDataComponentTypes.STORED_EMC));
    }

    @Test
    void anActivePedestalPaysUpkeepAndShutsDownWhenItCannotPay() {
        // The tick inside open absorbs all 250 EMC from the star.
        load(250);
        ProjectEDMPedestalMenu menu = open().getMenu();
        // The activation request travels from client to server as a packet.
        PacketDistributor.sendToServer(new DMPedestalActivationPacket(pos, true));
        // After five startup ticks plus nine more, the first upkeep has taken 100, bringing 250
        // down to 150.
        tick(5 + 9);
        assertEquals(150, emc());
        // Over nineteen more ticks a second upkeep leaves 50 and the pedestal stays active. The
        // next charge of 100 cannot be paid from 50, so the pedestal shuts down with the 50
        // untouched, and the synced status says why.
        tick(10 + 9);
        assertTrue(pedestal.getActive());
        tick(1);
        assertFalse(pedestal.getActive());
        assertEquals(50, emc());
        assertEquals("Shut down: out of EMC", menu.getStatusText());
    }

    @Test
    void savingAndLoadingTheBlockKeepsItsState() {
        // Each field is set before saving so the loaded copy can be compared against known values.
        startup.projecterebalanced$setStartupTicksRemaining(3);
        startup.projecterebalanced$setStartupComplete(true);
        storage.projecterebalanced$setInternalEmc(250);
        storage.projecterebalanced$setOperatingCooldownTicks(7);
        storage.projecterebalanced$setOutOfEmcShutdown(true);
        storage.projecterebalanced$setAbsorbCooldownTicks(9);
        storage.projecterebalanced$getInternalInventory().setStackInSlot(4, star(123));

        DMPedestalBlockEntity loaded = new DMPedestalBlockEntity(pos, pedestal.getBlockState());
        // The state is saved without metadata and loaded into a new block entity at the same
        // position; null is passed for the registry lookup.
        loaded.loadWithComponents(pedestal.saveWithoutMetadata(null), null);
        var loadedStartup = (ProjectEDMPedestalStartupAccess) loaded;
        var loadedStorage = (ProjectEDMPedestalInternalStorageAccess) loaded;
        // The expected list gives 0 for the absorb cooldown that was set to 9, so that cooldown
        // does not survive the save.
        assertEquals(List.of(3, true, 250L, 7, true, 0, 123L), List.of(loadedStartup.projecterebalanced$getStartupTicksRemaining(),
                loadedStartup.projecterebalanced$hasCompletedStartup(), loadedStorage.projecterebalanced$getInternalEmc(),
                loadedStorage.projecterebalanced$getOperatingCooldownTicks(), loadedStorage.projecterebalanced$wasShutDownOutOfEmc(),
                loadedStorage.projecterebalanced$getAbsorbCooldownTicks(),
                loadedStorage.projecterebalanced$getInternalInventory().getStackInSlot(4).get(PEDataComponentTypes.STORED_EMC)));
    }

    @Test
    void theItemHandlerCapabilityTakesOnePedestalItemAndFillsTheInternalSlots() {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        // There are ten slots: slot 0 is the pedestal item, and slot 1 fills internal slot 0.
        assertEquals(10, handler.getSlots());
        // Slot 0 refuses a star and returns it whole. Of two watches it keeps one, and once a
        // watch is in, another is returned.
        assertEquals(1, handler.insertItem(0, star(10), false).getCount());
        assertEquals(1, handler.insertItem(0, new ItemStack(PEItems.WATCH_OF_FLOWING_TIME.get(), 2), false).getCount());
        assertEquals(1, handler.insertItem(0, watch(), false).getCount());
        assertTrue(handler.insertItem(1, star(10), false).isEmpty());
        assertSame(PEItems.KLEIN_STAR_EIN.get(), storage.projecterebalanced$getInternalInventory().getStackInSlot(0).getItem());
        // Extracting from slot 0 takes the watch back out of the pedestal slot.
        assertSame(PEItems.WATCH_OF_FLOWING_TIME.get(), handler.extractItem(0, 64, false).getItem());
        assertTrue(pedestal.getInventory().getStackInSlot(0).isEmpty());
    }

    @Test
    void breakingThePedestalDropsItsInternalInventory() {
        load(40);
        // The block now holds a watch on the pedestal, a 40-EMC star in internal slot 0 and a Zero
        // Ring in internal slot 8.
        storage.projecterebalanced$getInternalInventory().setStackInSlot(8, new ItemStack(PEItems.ZERO_RING.get()));
        // No tick runs before the break, so the star still holds its 40 EMC when it drops.
        assertTrue(StandInGame.join("breaker").gameMode.destroyBlock(pos));
        List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .map(ItemEntity::getItem).toList();
        // The expected order lists the internal items in slot order, then the pedestal item.
        assertEquals(List.of(PEItems.KLEIN_STAR_EIN.get(), PEItems.ZERO_RING.get(), PEItems.WATCH_OF_FLOWING_TIME.get()),
                drops.stream().map(ItemStack::getItem).toList());
        assertEquals(40L, drops.get(0).get(PEDataComponentTypes.STORED_EMC));
    }

    @Test
    void menuDataCrossesAsSixteenBitPartsAndValuesAreFormatted() throws Exception {
        set("startup_duration_ticks", 70000);
        set("internal_emc_capacity", 5_000_000_000L);
        set("emc_absorb_per_interval", 0);
        // A startup of 70000 ticks and 4,999,999,999 EMC both exceed what one 16-bit part holds,
        // so each must cross to the client in several parts.
        storage.projecterebalanced$setInternalEmc(4_999_999_999L);
        ProjectEDMPedestalMenu menu = open().getMenu();
        // 70000 ticks / 20 = 3500 s = 58:20. 4,999,999,999 of 5,000,000,000 shows as 100%, and an
        // absorb of 0 reads as disabled.
        assertEquals(List.of("Startup delay: 58:20", "Internal EMC: 4,999,999,999 / 5,000,000,000", "100%", "Absorb: disabled"),
                List.of(menu.getStartupText(), menu.getInternalEmcText(), menu.getInternalEmcPercentText(), menu.getAbsorbText()));
    }

    @Test
    void statusShowsTheFirstStateThatHoldsInPriorityOrder() {
        ProjectEDMPedestalMenu menu = open().getMenu();
        // The first entry is the state before any step: no pedestal item.
        List<String> shown = new ArrayList<>(List.of(menu.getStatusText()));
        // Each step is followed by one tick and a status read. In turn: a star on the pedestal is
        // invalid, a watch with no EMC needs charge, a start with no EMC shuts down, 250 EMC gives
        // Stopped, a second start is counting down with 00:01 left, and after four more ticks it
        // is Active.
        Runnable[] steps = {
            () -> pedestal.getInventory().setStackInSlot(0, star(0)),
            () -> pedestal.getInventory().setStackInSlot(0, watch()),
            () -> PacketDistributor.sendToServer(new DMPedestalActivationPacket(pos, true)),
            () -> storage.projecterebalanced$setInternalEmc(250),
            () -> PacketDistributor.sendToServer(new DMPedestalActivationPacket(pos, true)),
            () -> tick(4)};
        for (Runnable step : steps) {
            step.run();
            tick(1);
            shown.add(menu.getStatusText());
        }
        assertEquals(List.of("No pedestal item", "Invalid pedestal item", "Needs EMC charge", "Shut down: out of EMC",
                "Stopped", "Starting: 00:01 remaining", "Active"), shown);
    }

    @Test
    void activationWaitsForTheCountdownAndIsCheckedAgainAtItsEnd() throws Exception {
        load(0);
        storage.projecterebalanced$setInternalEmc(250);
        // setActive is called directly on the server side, and with 250 EMC it starts the 5-tick
        // countdown.
        pedestal.setActive(level, pos, true);
        tick(2);
        // A second start during the countdown does not restart it: 5 - 2 = 3 ticks remain.
        pedestal.setActive(level, pos, true);
        assertEquals(3, startup.projecterebalanced$getStartupTicksRemaining());
        // EMC spent during the countdown: the start is refused at its end and marked out of EMC.
        storage.projecterebalanced$setInternalEmc(50);
        // At the end of the countdown, 50 EMC cannot cover the 100 upkeep.
        tick(3);
        assertFalse(pedestal.getActive());
        assertTrue(storage.projecterebalanced$wasShutDownOutOfEmc());

        set("startup_duration_ticks", 0);
        storage.projecterebalanced$setInternalEmc(250);
        // With no startup delay, setActive makes the pedestal active at once and marks startup
        // complete.
        pedestal.setActive(level, pos, true);
        assertTrue(pedestal.getActive() && startup.projecterebalanced$hasCompletedStartup());
        // Active without a completed startup (saved before the delay existed): sent back through the countdown.
        set("startup_duration_ticks", 5);
        startup.projecterebalanced$setStartupComplete(false);
        // The next tick deactivates it and sets the full 5-tick countdown again.
        tick(1);
        assertFalse(pedestal.getActive());
        assertEquals(5, startup.projecterebalanced$getStartupTicksRemaining());
    }

    @Test
    void upkeepIsChargedAFullIntervalAfterTheStartAndNotAtAllWhenDisabled() throws Exception {
        set("startup_duration_ticks", 0);
        load(0);
        storage.projecterebalanced$setInternalEmc(250);
        pedestal.setActive(level, pos, true);
        // No upkeep is taken for the first 9 ticks. The tenth tick, one full 10-tick interval
        // after the start, charges 100, bringing 250 down to 150.
        tick(9);
        assertEquals(250, emc());
        tick(1);
        assertEquals(150, emc());

        set("operating_emc_cost", 0);
        // With upkeep at 0, nothing is charged over 20 ticks, and the out-of-EMC flag set here is
        // cleared while the pedestal stays active.
        storage.projecterebalanced$setOutOfEmcShutdown(true);
        tick(20);
        assertEquals(150, emc());
        assertFalse(storage.projecterebalanced$wasShutDownOutOfEmc());
        assertTrue(pedestal.getActive());
    }
}
