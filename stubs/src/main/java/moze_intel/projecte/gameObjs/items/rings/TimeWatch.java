// Stand-in for moze_intel.projecte.gameObjs.items.rings.TimeWatch (the members the mod and its mixin use).
package moze_intel.projecte.gameObjs.items.rings;

import java.util.List;

import moze_intel.projecte.api.capabilities.item.IItemCharge;
import moze_intel.projecte.api.item.IPedestalItem;
import moze_intel.projecte.gameObjs.items.ItemPE;
import moze_intel.projecte.gameObjs.registries.PEDataComponentTypes;
import moze_intel.projecte.utils.EMCHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stock effects: in a time mode the watch moves the day time by DAY_TIME_STEP each server tick
 * (ServerLevel.setDayTime); while switched on (ACTIVE) it pays getEmcPerTick (through
 * EMCHelper.removeFractionalEMC and consumeFuel) and marks the stack (LAST_RING_TICK). On a
 * pedestal it marks the stack.
 */
public class TimeWatch extends ItemPE implements IItemCharge, IPedestalItem {
    public static final long DAY_TIME_STEP = 20L;

    public TimeWatch(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) {
            return;
        }
        TimeWatchMode mode = stack.getOrDefault(PEDataComponentTypes.TIME_WATCH_MODE, TimeWatchMode.OFF);
        if (mode == TimeWatchMode.FAST_FORWARD) {
            serverLevel.setDayTime(serverLevel.getDayTime() + DAY_TIME_STEP);
        } else if (mode == TimeWatchMode.REWIND) {
            serverLevel.setDayTime(Math.max(0L, serverLevel.getDayTime() - DAY_TIME_STEP));
        }
        if (!stack.getOrDefault(PEDataComponentTypes.ACTIVE, false)) {
            return;
        }
        long cost = EMCHelper.removeFractionalEMC(stack, getEmcPerTick(getCharge(stack)));
        if (consumeFuel(player, stack, cost, true)) {
            RingMarks.markTick(stack, level);
        }
    }

    /** EMC the active watch costs per tick at a charge. */
    public double getEmcPerTick(int charge) {
        return (charge + 1) * 0.5D;
    }

    @Override
    public int getCharge(ItemStack stack) {
        return stack.getOrDefault(PEDataComponentTypes.CHARGE, 0);
    }

    @Override
    public boolean updateInPedestal(ItemStack stack, Level level, BlockPos pos, BlockEntity pedestal) {
        if (level.isClientSide) {
            return false;
        }
        RingMarks.markTick(stack, level);
        return true;
    }

    @Override
    public List<Component> getPedestalDescription() {
        return List.of(Component.literal("Pedestal: speeds up time nearby"));
    }

    public enum TimeWatchMode {
        OFF,
        FAST_FORWARD,
        REWIND
    }
}
