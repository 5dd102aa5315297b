/*
 * Charges active pedestals a configured EMC upkeep from internal storage once per interval, and
 * turns them off with an out-of-EMC flag when they cannot pay. The per-pedestal state (stored EMC,
 * cooldown, flag) lives on pedestals that implement ProjectEDMPedestalInternalStorageAccess; other
 * pedestals are ignored or treated as unflagged. The other public methods let start logic check
 * affordability and set or clear the flag, and changes to the flag or to stored EMC send a block
 * update to clients.
 */
package com.valvoza.projectebalance.pedestal;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ProjectEDMPedestalOperatingService {

    private ProjectEDMPedestalOperatingService() {
    }

    /**
     * Server tick with three branches: upkeep disabled, pedestal inactive, pedestal active.
     * Cooldown changes alone never send a block update.
     */
    public static void handleServerTick(Level level, BlockPos pos, BlockState state, DMPedestalBlockEntity pedestal) {
        if (level.isClientSide || !(pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
            return;
        }

        long cost = getOperatingEmcCost();

        // With upkeep disabled, any old out-of-EMC flag is cleared and the cooldown is held at one
        // full interval.
        if (cost <= 0L) {
            boolean changed = false;
            if (storage.projecterebalanced$wasShutDownOutOfEmc()) {
                storage.projecterebalanced$setOutOfEmcShutdown(false);
                changed = true;
            }

            int interval = getOperatingIntervalTicks();
            if (storage.projecterebalanced$getOperatingCooldownTicks() != interval) {
                storage.projecterebalanced$setOperatingCooldownTicks(interval);
            }

            if (changed) {
                syncBlock(level, pos, state);
            }

            return;
        }

        // While inactive, the flag is cleared once the stored EMC covers a payment, and the
        // cooldown is zeroed so that the next activation begins a fresh interval.
        if (!pedestal.getActive()) {
            boolean changed = false;
            if (hasEnoughInternalEmcToStart(pedestal) && storage.projecterebalanced$wasShutDownOutOfEmc()) {
                storage.projecterebalanced$setOutOfEmcShutdown(false);
                changed = true;
            }

            if (storage.projecterebalanced$getOperatingCooldownTicks() != 0) {
                storage.projecterebalanced$setOperatingCooldownTicks(0);
            }

            if (changed) {
                syncBlock(level, pos, state);
            }

            return;
        }

        // An active pedestal without a valid pedestal item is stopped without the out-of-EMC flag,
        // so the menu reports the item problem instead.
        if (!ProjectEDMPedestalStartupService.hasPedestalItem(pedestal)) {
            shutdownWithoutOutOfEmcFlag(pedestal, storage, level, pos, state);
            return;
        }

        // A zero cooldown is reset to the interval, and then one tick is counted down. With an
        // interval of 20, the first active tick goes 0 to 20 to 19, and the charge falls due on
        // the 20th active tick.
        int cooldown = storage.projecterebalanced$getOperatingCooldownTicks();
        if (cooldown <= 0) {
            cooldown = getOperatingIntervalTicks();
        }

        cooldown--;
        storage.projecterebalanced$setOperatingCooldownTicks(cooldown);

        if (cooldown > 0) {
            return;
        }

        // Payment succeeded: clear the flag, restart the interval, and sync so clients see the
        // lower stored EMC.
        if (trySpendInternalEmc(pedestal, cost)) {
            storage.projecterebalanced$setOutOfEmcShutdown(false);
            storage.projecterebalanced$setOperatingCooldownTicks(getOperatingIntervalTicks());
            syncBlock(level, pos, state);
            return;
        }

        shutdownOutOfEmc(pedestal, storage, level, pos, state);
    }

    /**
     * True when upkeep is disabled or the stored EMC covers at least one payment.
     */
    public static boolean canStart(DMPedestalBlockEntity pedestal) {
        return getOperatingEmcCost() <= 0L || hasEnoughInternalEmcToStart(pedestal);
    }

    public static boolean hasEnoughInternalEmcToStart(DMPedestalBlockEntity pedestal) {
        long cost = getOperatingEmcCost();
        return cost <= 0L || ProjectEDMPedestalInternalEmcService.getInternalEmc(pedestal) >= cost;
    }

    /**
     * Only acts when upkeep is enabled and unaffordable; it then flags the pedestal, zeroes the
     * cooldown and syncs.
     */
    public static void markStartDeniedIfOutOfEmc(DMPedestalBlockEntity pedestal) {
        if (!(pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
            return;
        }

        long cost = getOperatingEmcCost();
        if (cost > 0L && ProjectEDMPedestalInternalEmcService.getInternalEmc(pedestal) < cost) {
            storage.projecterebalanced$setOutOfEmcShutdown(true);
            storage.projecterebalanced$setOperatingCooldownTicks(0);
            syncBlock(pedestal);
        }
    }

    /**
     * Syncs only when the flag actually changes.
     */
    public static void clearOutOfEmcShutdown(DMPedestalBlockEntity pedestal) {
        if (!(pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
            return;
        }

        if (storage.projecterebalanced$wasShutDownOutOfEmc()) {
            storage.projecterebalanced$setOutOfEmcShutdown(false);
            syncBlock(pedestal);
        }
    }

    public static boolean wasShutDownOutOfEmc(DMPedestalBlockEntity pedestal) {
        return pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage
                && storage.projecterebalanced$wasShutDownOutOfEmc();
    }

    /**
     * Negative configured costs become 0, which disables upkeep.
     */
    public static long getOperatingEmcCost() {
        return Math.max(0L, ProjectEBalanceConfig.getDMPedestalOperatingEmcCost());
    }

    /**
     * Clamped to at least 1 tick.
     */
    public static int getOperatingIntervalTicks() {
        return Math.max(1, ProjectEBalanceConfig.getDMPedestalOperatingIntervalTicks());
    }

    /**
     * Only the full cost is ever deducted, never a partial amount; a negative stored value counts
     * as 0.
     */
    private static boolean trySpendInternalEmc(DMPedestalBlockEntity pedestal, long cost) {
        if (!(pedestal instanceof ProjectEDMPedestalInternalStorageAccess storage)) {
            return false;
        }

        long stored = Math.max(0L, storage.projecterebalanced$getInternalEmc());
        if (stored < cost) {
            return false;
        }

        storage.projecterebalanced$setInternalEmc(stored - cost);
        return true;
    }

    /**
     * setActive is called only when the pedestal is still active; the flag and a zeroed cooldown
     * are set first.
     */
    private static void shutdownOutOfEmc(
            DMPedestalBlockEntity pedestal,
            ProjectEDMPedestalInternalStorageAccess storage,
            Level level,
            BlockPos pos,
            BlockState state
    ) {
        storage.projecterebalanced$setOutOfEmcShutdown(true);
        storage.projecterebalanced$setOperatingCooldownTicks(0);

        if (pedestal.getActive()) {
            pedestal.setActive(level, pos, false);
        }

        syncBlock(level, pos, state);
    }

    /**
     * Same as shutdownOutOfEmc, except that the flag is cleared instead of set.
     */
    private static void shutdownWithoutOutOfEmcFlag(
            DMPedestalBlockEntity pedestal,
            ProjectEDMPedestalInternalStorageAccess storage,
            Level level,
            BlockPos pos,
            BlockState state
    ) {
        storage.projecterebalanced$setOutOfEmcShutdown(false);
        storage.projecterebalanced$setOperatingCooldownTicks(0);

        if (pedestal.getActive()) {
            pedestal.setActive(level, pos, false);
        }

        syncBlock(level, pos, state);
    }

    /**
     * A pedestal with no level is skipped.
     */
    private static void syncBlock(DMPedestalBlockEntity pedestal) {
        Level level = pedestal.getLevel();
        if (level == null) {
            return;
        }

        syncBlock(level, pedestal.getBlockPos(), pedestal.getBlockState());
    }

    /**
     * Sends a block update only on the server side.
     */
    private static void syncBlock(Level level, BlockPos pos, BlockState state) {
        if (!level.isClientSide) {
            level.sendBlockUpdated(pos, state, state, 8);
        }
    }
}
