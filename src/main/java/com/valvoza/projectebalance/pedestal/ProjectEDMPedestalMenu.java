/*
 * Provides the container menu for a DMPedestalBlockEntity: one single-item pedestal slot, a row of
 * internal inventory slots, then 27 player inventory and 9 hotbar slots, plus 28 synced integer
 * values. On the server, the public constructor wraps the pedestal's real handlers and a
 * PedestalContainerData that reads live state from the startup, internal EMC and operating
 * services on every query. On the client, fromNetwork reads the block position and builds empty
 * handlers and a SimpleContainerData that menu syncing then fills. The getters rebuild ints and
 * longs from 16-bit parts, and the text methods turn them into status lines for the screen.
 */
package com.valvoza.projectebalance.pedestal;

import com.valvoza.projectebalance.registry.ProjectEBalanceMenuTypes;

import java.util.Locale;

import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class ProjectEDMPedestalMenu extends AbstractContainerMenu {

    private static final int PEDESTAL_SLOT_INDEX = 0;
    private static final int INTERNAL_INVENTORY_START = 1;
    /**
     * The end bounds are exclusive, and each range starts where the previous one ends; with N
     * internal slots these occupy indices 1 through N, so quickMoveStack's range checks depend on
     * slots being added in exactly this order.
     */
    private static final int INTERNAL_INVENTORY_END = INTERNAL_INVENTORY_START + ProjectEDMPedestalInternalEmcService.INTERNAL_INVENTORY_SLOTS;

    private static final int PLAYER_INVENTORY_START = INTERNAL_INVENTORY_END;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    /**
     * HOTBAR_END equals the total number of slots in the menu.
     */
    private static final int HOTBAR_END = HOTBAR_START + 9;

    /**
     * Each int value uses a LOW/HIGH pair of 16-bit halves and each long uses four parts, _0 being
     * the least significant; these indices must match both the switch in PedestalContainerData.get
     * and the getters below.
     */
    private static final int DATA_ACTIVE = 0;
    private static final int DATA_STARTUP_REMAINING_LOW = 1;
    private static final int DATA_STARTUP_REMAINING_HIGH = 2;
    private static final int DATA_STARTUP_DURATION_LOW = 3;
    private static final int DATA_STARTUP_DURATION_HIGH = 4;
    private static final int DATA_HAS_ITEM = 5;
    private static final int DATA_HAS_PEDESTAL_ITEM = 6;
    private static final int DATA_INTERNAL_EMC_0 = 7;
    private static final int DATA_INTERNAL_EMC_1 = 8;
    private static final int DATA_INTERNAL_EMC_2 = 9;
    private static final int DATA_INTERNAL_EMC_3 = 10;
    private static final int DATA_INTERNAL_EMC_CAPACITY_0 = 11;
    private static final int DATA_INTERNAL_EMC_CAPACITY_1 = 12;
    private static final int DATA_INTERNAL_EMC_CAPACITY_2 = 13;
    private static final int DATA_INTERNAL_EMC_CAPACITY_3 = 14;
    private static final int DATA_ABSORB_PER_INTERVAL_0 = 15;
    private static final int DATA_ABSORB_PER_INTERVAL_1 = 16;
    private static final int DATA_ABSORB_PER_INTERVAL_2 = 17;
    private static final int DATA_ABSORB_PER_INTERVAL_3 = 18;
    private static final int DATA_ABSORB_INTERVAL_TICKS_LOW = 19;
    private static final int DATA_ABSORB_INTERVAL_TICKS_HIGH = 20;
    private static final int DATA_OUT_OF_EMC_SHUTDOWN = 21;
    private static final int DATA_OPERATING_EMC_COST_0 = 22;
    private static final int DATA_OPERATING_EMC_COST_1 = 23;
    private static final int DATA_OPERATING_EMC_COST_2 = 24;
    private static final int DATA_OPERATING_EMC_COST_3 = 25;
    private static final int DATA_OPERATING_INTERVAL_TICKS_LOW = 26;
    private static final int DATA_OPERATING_INTERVAL_TICKS_HIGH = 27;
    /**
     * Must be one past the highest index; the constructor rejects a ContainerData reporting fewer
     * values.
     */
    private static final int DATA_COUNT = 28;

    private final BlockPos blockPos;
    private final ContainerData data;

    /**
     * Server-side constructor, fed from the live block entity.
     */
    public ProjectEDMPedestalMenu(int containerId, Inventory playerInventory, DMPedestalBlockEntity pedestal) {
        this(
                containerId,
                playerInventory,
                pedestal.getBlockPos(),
                pedestal.getInventory(),
                ProjectEDMPedestalInternalEmcService.getInternalInventory(pedestal),
                new PedestalContainerData(pedestal)
        );
    }

    /**
     * Slots are added in index order (pedestal, internal, main inventory, hotbar), which is what
     * the index constants assume.
     */
    private ProjectEDMPedestalMenu(
            int containerId,
            Inventory playerInventory,
            BlockPos blockPos,
            IItemHandlerModifiable pedestalInventory,
            IItemHandlerModifiable internalInventory,
            ContainerData data
    ) {
        super(ProjectEBalanceMenuTypes.DM_PEDESTAL.get(), containerId);
        checkContainerDataCount(data, DATA_COUNT);

        this.blockPos = blockPos;
        this.data = data;

        // The pedestal slot is index 0 and is limited to one item; x and y are screen pixel
        // offsets.
        this.addSlot(new SingleItemPedestalSlot(pedestalInventory, PEDESTAL_SLOT_INDEX, 26, 22));
        this.addInternalInventory(internalInventory, 8, 62);

        this.addPlayerInventory(playerInventory, 8, 152);
        this.addPlayerHotbar(playerInventory, 8, 210);

        // Registers all DATA_COUNT values so that changes read on the server are sent to the
        // client copy of this menu.
        this.addDataSlots(data);
    }

    /**
     * Client-side factory; the block position must be the first value in the buffer. The handlers
     * start empty and receive their contents through the normal slot sync.
     */
    public static ProjectEDMPedestalMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        BlockPos blockPos = buffer.readBlockPos();
        return new ProjectEDMPedestalMenu(
                containerId,
                playerInventory,
                blockPos,
                new ItemStackHandler(1),
                new ItemStackHandler(ProjectEDMPedestalInternalEmcService.INTERNAL_INVENTORY_SLOTS),
                new SimpleContainerData(DATA_COUNT)
        );
    }

    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    public boolean isActive() {
        return this.data.get(DATA_ACTIVE) != 0;
    }

    public boolean isStarting() {
        return this.getStartupTicksRemaining() > 0;
    }

    public boolean isActiveOrStarting() {
        return this.isActive() || this.isStarting();
    }

    public boolean hasItem() {
        return this.data.get(DATA_HAS_ITEM) != 0;
    }

    public boolean hasPedestalItem() {
        return this.data.get(DATA_HAS_PEDESTAL_ITEM) != 0;
    }

    /**
     * Startup ticks travel as two 16-bit halves and are rejoined here.
     */
    public int getStartupTicksRemaining() {
        return combineUnsigned16(this.data.get(DATA_STARTUP_REMAINING_LOW), this.data.get(DATA_STARTUP_REMAINING_HIGH));
    }

    public int getStartupDurationTicks() {
        return combineUnsigned16(this.data.get(DATA_STARTUP_DURATION_LOW), this.data.get(DATA_STARTUP_DURATION_HIGH));
    }

    public long getInternalEmc() {
        return combineUnsigned64(
                this.data.get(DATA_INTERNAL_EMC_0),
                this.data.get(DATA_INTERNAL_EMC_1),
                this.data.get(DATA_INTERNAL_EMC_2),
                this.data.get(DATA_INTERNAL_EMC_3)
        );
    }

    public long getInternalEmcCapacity() {
        return combineUnsigned64(
                this.data.get(DATA_INTERNAL_EMC_CAPACITY_0),
                this.data.get(DATA_INTERNAL_EMC_CAPACITY_1),
                this.data.get(DATA_INTERNAL_EMC_CAPACITY_2),
                this.data.get(DATA_INTERNAL_EMC_CAPACITY_3)
        );
    }

    public long getAbsorbPerInterval() {
        return combineUnsigned64(
                this.data.get(DATA_ABSORB_PER_INTERVAL_0),
                this.data.get(DATA_ABSORB_PER_INTERVAL_1),
                this.data.get(DATA_ABSORB_PER_INTERVAL_2),
                this.data.get(DATA_ABSORB_PER_INTERVAL_3)
        );
    }

    /**
     * Clamped to at least 1, so the value is never 0, including before the first data sync when
     * every value is still 0.
     */
    public int getAbsorbIntervalTicks() {
        return Math.max(1, combineUnsigned16(this.data.get(DATA_ABSORB_INTERVAL_TICKS_LOW), this.data.get(DATA_ABSORB_INTERVAL_TICKS_HIGH)));
    }

    public boolean wasShutDownOutOfEmc() {
        return this.data.get(DATA_OUT_OF_EMC_SHUTDOWN) != 0;
    }

    public long getOperatingEmcCost() {
        return combineUnsigned64(
                this.data.get(DATA_OPERATING_EMC_COST_0),
                this.data.get(DATA_OPERATING_EMC_COST_1),
                this.data.get(DATA_OPERATING_EMC_COST_2),
                this.data.get(DATA_OPERATING_EMC_COST_3)
        );
    }

    public int getOperatingIntervalTicks() {
        return Math.max(1, combineUnsigned16(this.data.get(DATA_OPERATING_INTERVAL_TICKS_LOW), this.data.get(DATA_OPERATING_INTERVAL_TICKS_HIGH)));
    }

    /**
     * Client-side version of the operating service check, using synced values; a cost of 0 means
     * no charge is required.
     */
    public boolean hasEnoughInternalEmcToStart() {
        long operatingCost = this.getOperatingEmcCost();
        return operatingCost <= 0L || this.getInternalEmc() >= operatingCost;
    }

    /**
     * The checks run in priority order and the first match wins; for example, an active pedestal
     * whose out-of-EMC flag is still set shows "Active".
     */
    public String getStatusText() {
        if (!this.hasItem()) {
            return "No pedestal item";
        }

        if (!this.hasPedestalItem()) {
            return "Invalid pedestal item";
        }

        if (this.isActive()) {
            return "Active";
        }

        if (this.isStarting()) {
            return "Starting: " + formatTicks(this.getStartupTicksRemaining()) + " remaining";
        }

        if (this.wasShutDownOutOfEmc()) {
            return "Shut down: out of EMC";
        }

        if (!this.hasEnoughInternalEmcToStart()) {
            return "Needs EMC charge";
        }

        return "Stopped";
    }

    public String getStartupText() {
        int duration = this.getStartupDurationTicks();
        if (duration <= 0) {
            return "Startup delay: disabled";
        }

        return "Startup delay: " + formatTicks(duration);
    }

    public String getInternalEmcText() {
        return "Internal EMC: " + formatLong(this.getInternalEmc()) + " / " + formatLong(this.getInternalEmcCapacity());
    }

    /**
     * Clamped to the range 0 to 1, with a capacity of 0 returning 0 so that nothing is divided by
     * zero; for example, 250 / 1000 gives 0.25.
     */
    public double getInternalEmcFillRatio() {
        long capacity = this.getInternalEmcCapacity();
        if (capacity <= 0L) {
            return 0.0D;
        }

        return Math.max(0.0D, Math.min(1.0D, (double) this.getInternalEmc() / (double) capacity));
    }

    public String getInternalEmcPercentText() {
        // Rounded to the nearest whole percent: a ratio of 0.125 gives 12.5, which shows as "13%".
        return Math.round(this.getInternalEmcFillRatio() * 100.0D) + "%";
    }

    public String getAbsorbText() {
        int intervalTicks = this.getAbsorbIntervalTicks();
        long perInterval = this.getAbsorbPerInterval();
        if (perInterval <= 0L) {
            return "Absorb: disabled";
        }

        // An interval of exactly 20 ticks is shown as a per-second rate; any other interval is
        // shown as a time.
        if (intervalTicks == 20) {
            return "Absorb: up to " + formatLong(perInterval) + " EMC/sec";
        }

        return "Absorb: up to " + formatLong(perInterval) + " EMC / " + formatTicks(intervalTicks);
    }

    public String getUpkeepText() {
        long cost = this.getOperatingEmcCost();
        if (cost <= 0L) {
            return "Upkeep: disabled";
        }

        return "Upkeep: " + formatLong(cost) + " EMC / " + formatTicks(this.getOperatingIntervalTicks());
    }

    /**
     * A start request makes sense only when the pedestal is neither running nor starting, holds a
     * valid pedestal item, and has enough internal EMC for one upkeep payment.
     */
    public boolean canRequestStart() {
        return !this.isActiveOrStarting() && this.hasPedestalItem() && this.hasEnoughInternalEmcToStart();
    }

    public boolean canRequestStop() {
        return this.isActiveOrStarting();
    }

    /**
     * Closes the menu once the block at the position is no longer a DMPedestalBlockEntity, or the
     * player is more than 8 blocks from the block centre (64 is 8 squared).
     */
    @Override
    public boolean stillValid(@NotNull Player player) {
        BlockEntity blockEntity = player.level().getBlockEntity(this.blockPos);
        if (!(blockEntity instanceof DMPedestalBlockEntity)) {
            return false;
        }

        return player.distanceToSqr(this.blockPos.getX() + 0.5D, this.blockPos.getY() + 0.5D, this.blockPos.getZ() + 0.5D) <= 64.0D;
    }

    /**
     * Shift-click transfer. Pedestal and internal slots move to the player slots, and player slots
     * move into the pedestal slot or the internal inventory. The method returns a copy of the
     * original stack when something moved, and EMPTY otherwise, which ends the caller's repeat
     * loop.
     */
    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack fullStackCopy = ItemStack.EMPTY;
        Slot sourceSlot = this.slots.get(index);

        if (sourceSlot == null || !sourceSlot.hasItem()) {
            return fullStackCopy;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        fullStackCopy = sourceStack.copy();

        if (index == PEDESTAL_SLOT_INDEX || (index >= INTERNAL_INVENTORY_START && index < INTERNAL_INVENTORY_END)) {
            // With reverse set to true, filling starts at the last hotbar slot and works
            // backwards.
            if (!this.moveItemStackTo(sourceStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= PLAYER_INVENTORY_START && index < HOTBAR_END) {
            boolean movedToPedestal = false;

            // Items with the pedestal capability try the pedestal slot first; because that slot
            // holds one item, a stack of 3 leaves 2 behind and does not continue into the internal
            // inventory.
            if (sourceStack.getCapability(PECapabilities.PEDESTAL_ITEM_CAPABILITY) != null) {
                movedToPedestal = this.moveItemStackTo(sourceStack, PEDESTAL_SLOT_INDEX, PEDESTAL_SLOT_INDEX + 1, false);
            }

            // Returns EMPTY if neither target took anything.
            if (!movedToPedestal && !this.moveItemStackTo(sourceStack, INTERNAL_INVENTORY_START, INTERNAL_INVENTORY_END, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        // A drained slot is explicitly emptied; a partly moved stack only marks the slot as
        // changed.
        if (sourceStack.isEmpty()) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        // An unchanged count means nothing was transferred, so the caller is told to stop.
        if (sourceStack.getCount() == fullStackCopy.getCount()) {
            return ItemStack.EMPTY;
        }

        sourceSlot.onTake(player, sourceStack);
        return fullStackCopy;
    }

    private void addInternalInventory(IItemHandlerModifiable internalInventory, int x, int y) {
        // The internal slots form one row, 18 pixels apart.
        for (int slot = 0; slot < ProjectEDMPedestalInternalEmcService.INTERNAL_INVENTORY_SLOTS; slot++) {
            this.addSlot(new SlotItemHandler(internalInventory, slot, x + slot * 18, y));
        }
    }

    private void addPlayerInventory(Inventory playerInventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9 to 35 are the main grid, with 0 to 8 being the
                // hotbar; for example, row 1, column 2 maps to 2 + 9 + 9 = 20.
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory, int x, int y) {
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(playerInventory, column, x + column * 18, y));
        }
    }

    /**
     * The masks undo sign extension on short-synced parts, so a part received as -1 counts as
     * 65535. Example: 70000 splits into a low half of 4464 and a high half of 1, and 4464 | (1 <<
     * 16) gives 70000 again.
     */
    private static int combineUnsigned16(int low, int high) {
        return (low & 0xFFFF) | ((high & 0xFFFF) << 16);
    }

    private static int low16(int value) {
        return value & 0xFFFF;
    }

    private static int high16(int value) {
        // The unsigned shift keeps the sign bit of a negative value from smearing into the high
        // half.
        return (value >>> 16) & 0xFFFF;
    }

    /**
     * part0 supplies bits 0 to 15 and part3 supplies bits 48 to 63; for example, parts (0, 1, 0,
     * 0) give 65536.
     */
    private static long combineUnsigned64(int part0, int part1, int part2, int part3) {
        return ((long) part0 & 0xFFFFL)
                | (((long) part1 & 0xFFFFL) << 16)
                | (((long) part2 & 0xFFFFL) << 32)
                | (((long) part3 & 0xFFFFL) << 48);
    }

    /**
     * Extracts the 16-bit chunk at position partIndex, 0 being the lowest; this is the inverse of
     * combineUnsigned64.
     */
    private static int part16(long value, int partIndex) {
        return (int) ((value >>> (partIndex * 16)) & 0xFFFFL);
    }

    /**
     * Rounds up to whole seconds and clamps negatives to zero: 21 ticks gives 40 / 20 = 2 and
     * shows "00:02", while 0 or -30 ticks shows "00:00".
     */
    private static String formatTicks(int ticks) {
        int totalSeconds = Math.max(0, ticks + 19) / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Groups digits with commas in Locale.ROOT, for example 1234567 becomes "1,234,567"; negative
     * values show as 0.
     */
    private static String formatLong(long value) {
        return String.format(Locale.ROOT, "%,d", Math.max(0L, value));
    }

    // Larger values are split into 16-bit parts because data slots are synced as shorts.
    private static final class PedestalContainerData implements ContainerData {
        /**
         * All values are read live from this pedestal; nothing is cached.
         */
        private final DMPedestalBlockEntity pedestal;

        private PedestalContainerData(DMPedestalBlockEntity pedestal) {
            this.pedestal = pedestal;
        }

        /**
         * All the values are recomputed on every call, then only the one at the requested index is
         * returned; unknown indices yield 0.
         */
        @Override
        public int get(int index) {
            int startupRemaining = ProjectEDMPedestalStartupService.getStartupTicksRemaining(this.pedestal);
            int startupDuration = ProjectEDMPedestalStartupService.getStartupDurationTicks();
            long internalEmc = ProjectEDMPedestalInternalEmcService.getInternalEmc(this.pedestal);
            long internalEmcCapacity = ProjectEDMPedestalInternalEmcService.getInternalEmcCapacity();
            long absorbPerInterval = ProjectEDMPedestalInternalEmcService.getAbsorbPerInterval();
            long operatingCost = ProjectEDMPedestalOperatingService.getOperatingEmcCost();

            return switch (index) {
                case DATA_ACTIVE -> this.pedestal.getActive() ? 1 : 0;
                case DATA_STARTUP_REMAINING_LOW -> low16(startupRemaining);
                case DATA_STARTUP_REMAINING_HIGH -> high16(startupRemaining);
                case DATA_STARTUP_DURATION_LOW -> low16(startupDuration);
                case DATA_STARTUP_DURATION_HIGH -> high16(startupDuration);
                case DATA_HAS_ITEM -> ProjectEDMPedestalStartupService.hasAnyItem(this.pedestal) ? 1 : 0;
                case DATA_HAS_PEDESTAL_ITEM -> ProjectEDMPedestalStartupService.hasPedestalItem(this.pedestal) ? 1 : 0;
                case DATA_INTERNAL_EMC_0 -> part16(internalEmc, 0);
                case DATA_INTERNAL_EMC_1 -> part16(internalEmc, 1);
                case DATA_INTERNAL_EMC_2 -> part16(internalEmc, 2);
                case DATA_INTERNAL_EMC_3 -> part16(internalEmc, 3);
                case DATA_INTERNAL_EMC_CAPACITY_0 -> part16(internalEmcCapacity, 0);
                case DATA_INTERNAL_EMC_CAPACITY_1 -> part16(internalEmcCapacity, 1);
                case DATA_INTERNAL_EMC_CAPACITY_2 -> part16(internalEmcCapacity, 2);
                case DATA_INTERNAL_EMC_CAPACITY_3 -> part16(internalEmcCapacity, 3);
                case DATA_ABSORB_PER_INTERVAL_0 -> part16(absorbPerInterval, 0);
                case DATA_ABSORB_PER_INTERVAL_1 -> part16(absorbPerInterval, 1);
                case DATA_ABSORB_PER_INTERVAL_2 -> part16(absorbPerInterval, 2);
                case DATA_ABSORB_PER_INTERVAL_3 -> part16(absorbPerInterval, 3);
                case DATA_ABSORB_INTERVAL_TICKS_LOW -> low16(ProjectEDMPedestalInternalEmcService.getAbsorbIntervalTicks());
                case DATA_ABSORB_INTERVAL_TICKS_HIGH -> high16(ProjectEDMPedestalInternalEmcService.getAbsorbIntervalTicks());
                case DATA_OUT_OF_EMC_SHUTDOWN -> ProjectEDMPedestalOperatingService.wasShutDownOutOfEmc(this.pedestal) ? 1 : 0;
                case DATA_OPERATING_EMC_COST_0 -> part16(operatingCost, 0);
                case DATA_OPERATING_EMC_COST_1 -> part16(operatingCost, 1);
                case DATA_OPERATING_EMC_COST_2 -> part16(operatingCost, 2);
                case DATA_OPERATING_EMC_COST_3 -> part16(operatingCost, 3);
                case DATA_OPERATING_INTERVAL_TICKS_LOW -> low16(ProjectEDMPedestalOperatingService.getOperatingIntervalTicks());
                case DATA_OPERATING_INTERVAL_TICKS_HIGH -> high16(ProjectEDMPedestalOperatingService.getOperatingIntervalTicks());
                default -> 0;
            };
        }

        /**
         * Ignores writes: on the server every value comes from the pedestal and its services.
         */
        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    }

    /**
     * Limits the pedestal slot to one item whatever the item's own limit; both overloads are
     * overridden so that direct placement and moveItemStackTo both respect it.
     */
    private static final class SingleItemPedestalSlot extends SlotItemHandler {
        private SingleItemPedestalSlot(IItemHandlerModifiable itemHandler, int index, int x, int y) {
            super(itemHandler, index, x, y);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(@NotNull ItemStack stack) {
            return 1;
        }
    }
}
