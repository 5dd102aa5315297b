/*
 * Container for the DMPedestalTile screen, with slots indexed 0 (pedestal item), 1–9 (internal EMC
 * holders), 10–36 (player inventory) and 37–45 (hotbar). On the server, values come from the
 * startup, internal EMC and operating services and go to listeners as 20 int properties. Ints are
 * split into two 16-bit halves and longs into four 16-bit parts. The client stores what it
 * receives in data and rebuilds the values. getData chooses between live and received values, and
 * the text getters build the screen's strings from it. Button ACTION_TOGGLE_ACTIVE asks the
 * startup service to start or stop the pedestal.
 */
package com.valvoza.projectebalance.pedestal;

import java.util.Locale;

import moze_intel.projecte.api.item.IItemEmc;
import moze_intel.projecte.api.item.IPedestalItem;
import moze_intel.projecte.gameObjs.tiles.DMPedestalTile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.SlotItemHandler;

public final class ProjectEDMPedestalContainer extends Container
{
    /**
     * The only button id handled in func_75140_a; any other id goes to the superclass.
     */
    public static final int ACTION_TOGGLE_ACTIVE = 0;

    /**
     * These follow the order the constructor adds slots. Each END is exclusive, so PLAYER_START
     * equals INTERNAL_END, and HOTBAR_END (46) is the total slot count.
     */
    private static final int PEDESTAL_SLOT = 0;
    private static final int INTERNAL_START = 1;
    private static final int INTERNAL_END = 10;
    private static final int PLAYER_START = 10;
    private static final int PLAYER_END = 37;
    private static final int HOTBAR_START = 37;
    private static final int HOTBAR_END = 46;

    /**
     * Property ids; split values are sent lowest part first (LOW or _0). Example: internal EMC of
     * 70000 goes out as part 0 = 4464 and part 1 = 1, with parts 2 and 3 both 0.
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
    private static final int DATA_OUT_OF_EMC_SHUTDOWN = 15;
    private static final int DATA_OPERATING_EMC_COST_0 = 16;
    private static final int DATA_OPERATING_EMC_COST_1 = 17;
    private static final int DATA_OPERATING_EMC_COST_2 = 18;
    private static final int DATA_OPERATING_EMC_COST_3 = 19;
    private static final int DATA_COUNT = 20;

    private final DMPedestalTile pedestal;
    private final BlockPos pos;
    /**
     * data holds what the client last received. lastSentData holds what the server last sent, so
     * only ids whose value changed are sent again.
     */
    private final int[] data = new int[DATA_COUNT];
    private final int[] lastSentData = new int[DATA_COUNT];
    /**
     * False until the first sync pass, which sends every id once. Values equal to the zeros that
     * lastSentData starts with still reach the client.
     */
    private boolean sentInitialData;

    public ProjectEDMPedestalContainer(InventoryPlayer playerInventory, DMPedestalTile pedestal)
    {
        this.pedestal = pedestal;
        // The position is cached for the validity and distance checks in func_75145_c.
        this.pos = pedestal.func_174877_v();

        this.func_75146_a(new PedestalItemSlot(pedestal.getInventory(), 0, 26, 22));
        this.addInternalInventory(ProjectEDMPedestalInternalEmcService.getInternalInventory(pedestal), 8, 56);
        this.addPlayerInventory(playerInventory, 8, 106);
        this.addPlayerHotbar(playerInventory, 8, 164);
    }

    @Override
    public boolean func_75145_c(EntityPlayer player)
    {
        World world = player.field_70170_p;

        // The container is invalid once the world is missing or the tile at pos is no longer this
        // exact pedestal instance.
        if (world == null || world.func_175625_s(pos) != pedestal)
        {
            return false;
        }

        // The player is measured against the block centre (coordinates plus 0.5) and compared with
        // 64.
        return player.func_70092_e(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_75142_b()
    {
        // The superclass runs first. Then each of the 20 properties is read live and sent to every
        // listener if it differs from lastSentData.
        super.func_75142_b();

        for (int index = 0; index < DATA_COUNT; index++)
        {
            // Uses getServerData rather than getData, so the value always comes straight from the
            // services.
            final int value = this.getServerData(index);

            if (!sentInitialData || value != lastSentData[index])
            {
                for (IContainerListener listener : this.field_75149_d)
                {
                    listener.func_71112_a(this, index, value);
                }

                lastSentData[index] = value;
            }
        }

        sentInitialData = true;
    }

    @Override
    public void func_75137_b(int id, int value)
    {
        // Ids outside 0–19 are ignored instead of throwing.
        if (id >= 0 && id < data.length)
        {
            data[id] = value;
        }
    }

    /**
     * Moves a stack from the pedestal or internal slots into player slots 10–45. In the other
     * direction, a player's pedestal item tries slot 0 and then internal slots 1–9, while an EMC
     * holder tries only internal slots; any other item stays put. Returns an empty stack when
     * nothing moved, and otherwise the copy taken before the move.
     */
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index)
    {
        ItemStack result = ItemStack.field_190927_a;
        final Slot slot = (Slot) this.field_75151_b.get(index);

        if (slot == null || !slot.func_75216_d())
        {
            return result;
        }

        final ItemStack stack = slot.func_75211_c();
        // The copy is taken before func_75135_a changes stack in place, so comparing counts
        // afterwards shows whether anything moved.
        result = stack.func_77946_l();

        if (index == PEDESTAL_SLOT || (index >= INTERNAL_START && index < INTERNAL_END))
        {
            if (!this.func_75135_a(stack, PLAYER_START, HOTBAR_END, true))
            {
                return ItemStack.field_190927_a;
            }
        }
        else if (index >= PLAYER_START && index < HOTBAR_END)
        {
            if (isPedestalItem(stack))
            {
                // Internal slots are tried only when slot 0 did not take the pedestal item.
                if (!this.func_75135_a(stack, PEDESTAL_SLOT, PEDESTAL_SLOT + 1, false)
                        && !this.func_75135_a(stack, INTERNAL_START, INTERNAL_END, false))
                {
                    return ItemStack.field_190927_a;
                }
            }
            else if (isEmcHolder(stack))
            {
                if (!this.func_75135_a(stack, INTERNAL_START, INTERNAL_END, false))
                {
                    return ItemStack.field_190927_a;
                }
            }
            else
            {
                return ItemStack.field_190927_a;
            }
        }
        else
        {
            return ItemStack.field_190927_a;
        }

        // If the merge emptied the stack, the slot is set to the empty stack; otherwise
        // func_75218_e is called on the slot.
        if (stack.func_190926_b())
        {
            slot.func_75215_d(ItemStack.field_190927_a);
        }
        else
        {
            slot.func_75218_e();
        }

        // An unchanged count means nothing moved, which is reported as an empty result.
        if (stack.func_190916_E() == result.func_190916_E())
        {
            return ItemStack.field_190927_a;
        }

        slot.func_190901_a(player, stack);
        return result;
    }

    /**
     * On the client only validity is checked and true is returned; the start or stop request is
     * made on the server. A start is requested only when the pedestal is inactive and no startup
     * countdown is running. In every other case a stop is requested, including while startup is
     * counting down.
     */
    @Override
    public boolean func_75140_a(EntityPlayer player, int id)
    {
        if (id != ACTION_TOGGLE_ACTIVE)
        {
            return super.func_75140_a(player, id);
        }

        if (!this.func_75145_c(player))
        {
            return false;
        }

        if (player.field_70170_p.field_72995_K)
        {
            return true;
        }

        if (!pedestal.getActive() && ProjectEDMPedestalStartupService.getStartupTicksRemaining(pedestal) <= 0)
        {
            ProjectEDMPedestalStartupService.requestStart(pedestal);
        }
        else
        {
            ProjectEDMPedestalStartupService.requestStop(pedestal);
        }

        // Pushes the changed properties to listeners right away, in the same call as the request.
        this.func_75142_b();
        return true;
    }

    /**
     * The readers below all go through getData, so they give live values on the server and
     * received values on the client.
     */
    public boolean isActive()
    {
        return this.getData(DATA_ACTIVE) != 0;
    }

    public boolean isStarting()
    {
        return this.getStartupTicksRemaining() > 0;
    }

    public boolean hasItem()
    {
        return this.getData(DATA_HAS_ITEM) != 0;
    }

    public boolean hasPedestalItem()
    {
        return this.getData(DATA_HAS_PEDESTAL_ITEM) != 0;
    }

    public boolean wasShutDownOutOfEmc()
    {
        return this.getData(DATA_OUT_OF_EMC_SHUTDOWN) != 0;
    }

    /**
     * Rebuilt from two 16-bit halves. Example: low 0 and high 1 give 65536 ticks.
     */
    public int getStartupTicksRemaining()
    {
        return combineUnsigned16(this.getData(DATA_STARTUP_REMAINING_LOW), this.getData(DATA_STARTUP_REMAINING_HIGH));
    }

    public int getStartupDurationTicks()
    {
        return combineUnsigned16(this.getData(DATA_STARTUP_DURATION_LOW), this.getData(DATA_STARTUP_DURATION_HIGH));
    }

    /**
     * Rebuilt from four 16-bit parts. A value whose top part has its high bit set comes back
     * negative, which formatLong shows as 0.
     */
    public long getInternalEmc()
    {
        return combineUnsigned64(
                this.getData(DATA_INTERNAL_EMC_0),
                this.getData(DATA_INTERNAL_EMC_1),
                this.getData(DATA_INTERNAL_EMC_2),
                this.getData(DATA_INTERNAL_EMC_3)
        );
    }

    public long getInternalEmcCapacity()
    {
        return combineUnsigned64(
                this.getData(DATA_INTERNAL_EMC_CAPACITY_0),
                this.getData(DATA_INTERNAL_EMC_CAPACITY_1),
                this.getData(DATA_INTERNAL_EMC_CAPACITY_2),
                this.getData(DATA_INTERNAL_EMC_CAPACITY_3)
        );
    }

    public long getOperatingEmcCost()
    {
        return combineUnsigned64(
                this.getData(DATA_OPERATING_EMC_COST_0),
                this.getData(DATA_OPERATING_EMC_COST_1),
                this.getData(DATA_OPERATING_EMC_COST_2),
                this.getData(DATA_OPERATING_EMC_COST_3)
        );
    }

    /**
     * Checks run in priority order. A missing or invalid item comes before running state, active
     * before starting, and an out-of-EMC shutdown before a plain lack of EMC.
     */
    public String getStatusText()
    {
        if (!this.hasItem())
        {
            return "Status: no pedestal item";
        }

        if (!this.hasPedestalItem())
        {
            return "Status: invalid pedestal item";
        }

        if (this.isActive())
        {
            return "Status: active";
        }

        if (this.isStarting())
        {
            return "Status: starting " + formatTicks(this.getStartupTicksRemaining());
        }

        if (wasShutDownOutOfEmc())
        {
            return "Status: out of EMC";
        }

        if (!hasEnoughInternalEmcToStart())
        {
            return "Status: needs EMC";
        }

        return "Status: stopped";
    }

    public String getStartupText()
    {
        final int startupDuration = this.getStartupDurationTicks();

        // A duration of zero or less counts as having no startup delay.
        if (startupDuration <= 0)
        {
            return "Startup: disabled";
        }

        return "Startup: " + formatTicks(startupDuration);
    }

    public String getInternalEmcText()
    {
        return "EMC: " + formatLong(this.getInternalEmc()) + " / " + formatLong(this.getInternalEmcCapacity());
    }

    public double getInternalEmcFillRatio()
    {
        // Zero or negative capacity reads as empty instead of dividing by it. Otherwise the ratio
        // is clamped to 0–1; for example, 750 of 1000 gives 0.75.
        final long capacity = this.getInternalEmcCapacity();

        if (capacity <= 0L)
        {
            return 0.0D;
        }

        return Math.max(0.0D, Math.min(1.0D, (double) this.getInternalEmc() / (double) capacity));
    }

    public String getOperatingText()
    {
        final long cost = this.getOperatingEmcCost();

        if (cost <= 0L)
        {
            return "Upkeep: disabled";
        }

        return "Upkeep: " + formatLong(cost) + " EMC";
    }

    /**
     * All four conditions must hold.
     */
    public boolean canStart()
    {
        return this.hasPedestalItem()
                && !this.isActive()
                && !this.isStarting()
                && this.hasEnoughInternalEmcToStart();
    }

    private boolean hasEnoughInternalEmcToStart()
    {
        // With no upkeep cost any amount is enough. Otherwise internal EMC must cover at least one
        // upkeep payment; for example, a cost of 500 needs 500 or more.
        final long cost = this.getOperatingEmcCost();
        return cost <= 0L || this.getInternalEmc() >= cost;
    }

    /**
     * When the pedestal has a world whose field_72995_K is false, values are computed live.
     * Otherwise they come from data, which stays all zeros until func_75137_b first fills it.
     */
    private int getData(int index)
    {
        if (pedestal.func_145831_w() != null && !pedestal.func_145831_w().field_72995_K)
        {
            return getServerData(index);
        }

        return data[index];
    }

    /**
     * All five service values are read on every call, and the index then picks one of them.
     * Unknown ids give 0.
     */
    private int getServerData(int index)
    {
        final int startupRemaining = ProjectEDMPedestalStartupService.getStartupTicksRemaining(pedestal);
        final int startupDuration = ProjectEDMPedestalStartupService.getStartupDurationTicks();
        final long internalEmc = ProjectEDMPedestalInternalEmcService.getInternalEmc(pedestal);
        final long internalEmcCapacity = ProjectEDMPedestalInternalEmcService.getInternalEmcCapacity();
        final long operatingCost = ProjectEDMPedestalOperatingService.getOperatingEmcCost();

        switch (index)
        {
            case DATA_ACTIVE:
                return pedestal.getActive() ? 1 : 0;
            // Example: 1200 startup ticks send low 1200 and high 0.
            case DATA_STARTUP_REMAINING_LOW:
                return low16(startupRemaining);
            case DATA_STARTUP_REMAINING_HIGH:
                return high16(startupRemaining);
            case DATA_STARTUP_DURATION_LOW:
                return low16(startupDuration);
            case DATA_STARTUP_DURATION_HIGH:
                return high16(startupDuration);
            case DATA_HAS_ITEM:
                return ProjectEDMPedestalStartupService.hasAnyItem(pedestal) ? 1 : 0;
            case DATA_HAS_PEDESTAL_ITEM:
                return ProjectEDMPedestalStartupService.hasPedestalItem(pedestal) ? 1 : 0;
            case DATA_INTERNAL_EMC_0:
                return part16(internalEmc, 0);
            case DATA_INTERNAL_EMC_1:
                return part16(internalEmc, 1);
            case DATA_INTERNAL_EMC_2:
                return part16(internalEmc, 2);
            case DATA_INTERNAL_EMC_3:
                return part16(internalEmc, 3);
            case DATA_INTERNAL_EMC_CAPACITY_0:
                return part16(internalEmcCapacity, 0);
            case DATA_INTERNAL_EMC_CAPACITY_1:
                return part16(internalEmcCapacity, 1);
            case DATA_INTERNAL_EMC_CAPACITY_2:
                return part16(internalEmcCapacity, 2);
            case DATA_INTERNAL_EMC_CAPACITY_3:
                return part16(internalEmcCapacity, 3);
            case DATA_OUT_OF_EMC_SHUTDOWN:
                return ProjectEDMPedestalOperatingService.wasShutDownOutOfEmc(pedestal) ? 1 : 0;
            case DATA_OPERATING_EMC_COST_0:
                return part16(operatingCost, 0);
            case DATA_OPERATING_EMC_COST_1:
                return part16(operatingCost, 1);
            case DATA_OPERATING_EMC_COST_2:
                return part16(operatingCost, 2);
            case DATA_OPERATING_EMC_COST_3:
                return part16(operatingCost, 3);
            default:
                return 0;
        }
    }

    /**
     * Nine slots in one row, 18 pixels apart starting at x. Internal slot i becomes container
     * index 1 + i.
     */
    private void addInternalInventory(IItemHandlerModifiable internalInventory, int x, int y)
    {
        for (int slot = 0; slot < 9; slot++)
        {
            this.func_75146_a(new EmcHolderSlot(internalInventory, slot, x + slot * 18, y));
        }
    }

    /**
     * Inventory indices 9–35 fill three rows of nine. The hotbar's 0–8 are added afterwards, so
     * they take the last container indices.
     */
    private void addPlayerInventory(InventoryPlayer playerInventory, int x, int y)
    {
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 9; column++)
            {
                this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, x + column * 18, y + row * 18));
            }
        }
    }

    private void addPlayerHotbar(InventoryPlayer playerInventory, int x, int y)
    {
        for (int column = 0; column < 9; column++)
        {
            this.func_75146_a(new Slot(playerInventory, column, x + column * 18, y));
        }
    }

    private static boolean isPedestalItem(ItemStack stack)
    {
        return !stack.func_190926_b() && stack.func_77973_b() instanceof IPedestalItem;
    }

    private static boolean isEmcHolder(ItemStack stack)
    {
        return !stack.func_190926_b() && stack.func_77973_b() instanceof IItemEmc;
    }

    /**
     * Both halves are masked first, so a negative int holding a 16-bit part cannot spill its sign
     * bits into the other half.
     */
    private static int combineUnsigned16(int low, int high)
    {
        return (low & 0xFFFF) | ((high & 0xFFFF) << 16);
    }

    private static int low16(int value)
    {
        return value & 0xFFFF;
    }

    private static int high16(int value)
    {
        return (value >>> 16) & 0xFFFF;
    }

    /**
     * Each part is masked with a long mask before shifting, so a shift of 32 or 48 keeps the bits
     * instead of losing them in int arithmetic.
     */
    private static long combineUnsigned64(int part0, int part1, int part2, int part3)
    {
        return (part0 & 0xFFFFL)
                | ((part1 & 0xFFFFL) << 16)
                | ((part2 & 0xFFFFL) << 32)
                | ((part3 & 0xFFFFL) << 48);
    }

    /**
     * partIndex 0 is the lowest 16 bits. Example: 70000 gives 4464 for part 0 and 1 for part 1.
     */
    private static int part16(long value, int partIndex)
    {
        return (int) ((value >>> (partIndex * 16)) & 0xFFFFL);
    }

    private static String formatTicks(int ticks)
    {
        // Divides by 20, rounding up: 1 gives 00:01, 20 gives 00:01, 21 gives 00:02 and 1200 gives
        // 01:00. Negative values clamp to 00:00.
        final int totalSeconds = Math.max(0, ticks + 19) / 20;
        final int minutes = totalSeconds / 60;
        final int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    private static String formatLong(long value)
    {
        // Locale.ROOT keeps comma grouping the same everywhere, so 1234567 shows as 1,234,567.
        // Negative values show as 0.
        return String.format(Locale.ROOT, "%,d", Math.max(0L, value));
    }

    /**
     * Slot 0 accepts only IPedestalItem stacks, and its func_75219_a override returns 1.
     */
    private static final class PedestalItemSlot extends SlotItemHandler
    {
        private PedestalItemSlot(IItemHandlerModifiable itemHandler, int index, int x, int y)
        {
            super(itemHandler, index, x, y);
        }

        @Override
        public boolean func_75214_a(ItemStack stack)
        {
            return ProjectEDMPedestalContainer.isPedestalItem(stack);
        }

        @Override
        public int func_75219_a()
        {
            return 1;
        }
    }

    /**
     * Internal slots accept only IItemEmc stacks, using the same check that func_82846_b uses to
     * route EMC holders.
     */
    private static final class EmcHolderSlot extends SlotItemHandler
    {
        private EmcHolderSlot(IItemHandlerModifiable itemHandler, int index, int x, int y)
        {
            super(itemHandler, index, x, y);
        }

        @Override
        public boolean func_75214_a(ItemStack stack)
        {
            return ProjectEDMPedestalContainer.isEmcHolder(stack);
        }
    }
}
