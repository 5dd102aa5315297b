/*
 * Allows at most one collector of each tier per dimension. It records each accepted placement in
 * ProjectECollectorPlacementSavedData and cancels placements while a recorded collector still
 * stands or cannot be checked. Breaks only queue a removal, and validateRecordedCollectors, run
 * each server level tick, applies the removal once the block is confirmed gone. The same method
 * resends inventories to players whose placement was denied and, every 200 game ticks, drops
 * records whose block has vanished from loaded chunks. The two static queues are shared across
 * dimensions and are not saved.
 */
package com.valvoza.projectebalance.collector;

import com.valvoza.projectebalance.ProjectEBalanceCore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ProjectECollectorPlacementService {
    /**
     * 200 ticks is 10 seconds at the normal 20 ticks per second.
     */
    private static final long VALIDATION_INTERVAL_TICKS = 200;
    /**
     * Keyed like the saved data, by dimension and tier, so a second break of the same tier before
     * processing replaces the first.
     */
    private static final Map<String, PendingCollectorRemoval> pendingRemovalsByKey = new HashMap<>();
    /**
     * Players whose denied placement still needs a second inventory resend, grouped by the
     * dimension whose tick will send it.
     */
    private static final Map<ResourceLocation, Set<UUID>> pendingInventorySyncsByDimension = new HashMap<>();

    private ProjectECollectorPlacementService() {
    }

    public static void handleCollectorPlacement(BlockEvent.EntityPlaceEvent event) {
        if (event.isCanceled()) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // The snapshot's current state is the block being placed, which decides whether this is a
        // collector at all.
        Optional<ProjectECollectorTier> placedTier = ProjectECollectorTier.fromBlockState(event.getBlockSnapshot().getCurrentState());
        if (placedTier.isEmpty()) {
            return;
        }

        ProjectECollectorTier tier = placedTier.get();
        ResourceLocation dimensionId = level.dimension().location();
        ProjectECollectorPlacementSavedData data = ProjectECollectorPlacementSavedData.get(level);
        BlockPos recordedPosition = data.getCollectorPosition(dimensionId, tier);

        if (recordedPosition != null) {
            // An unloaded recorded chunk cannot be checked, so the placement is denied rather than
            // risking a second collector.
            if (!level.isLoaded(recordedPosition)) {
                denyPlacement(event, tier, dimensionId, recordedPosition);
                return;
            }

            if (isRecordedCollectorStillPresent(level, tier, recordedPosition)) {
                denyPlacement(event, tier, dimensionId, recordedPosition);
                return;
            }

            // The recorded block is loaded and no longer that tier's collector, so the record is
            // stale and the new placement may take its place.
            data.removeCollectorPosition(dimensionId, tier);
            ProjectEBalanceCore.LOGGER.info(
                    "Removed stale ProjectE collector placement record: dimension={}, tier={}, pos={}",
                    dimensionId,
                    tier.getPersistentId(),
                    recordedPosition);
        }

        BlockPos placedPosition = event.getPos().immutable();
        data.setCollectorPosition(dimensionId, tier, placedPosition);
        ProjectEBalanceCore.LOGGER.info(
                "Recorded ProjectE collector placement: dimension={}, tier={}, pos={}",
                dimensionId,
                tier.getPersistentId(),
                placedPosition);
    }

    /**
     * BreakEvent fires before the block is removed and may still be canceled, so the record is not
     * deleted here.
     */
    public static void handleCollectorBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled()) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Optional<ProjectECollectorTier> brokenTier = ProjectECollectorTier.fromBlockState(event.getState());
        if (brokenTier.isEmpty()) {
            return;
        }

        ProjectECollectorTier tier = brokenTier.get();
        ResourceLocation dimensionId = level.dimension().location();
        ProjectECollectorPlacementSavedData data = ProjectECollectorPlacementSavedData.get(level);
        BlockPos recordedPosition = data.getCollectorPosition(dimensionId, tier);
        // Breaking a same-tier collector that is not the recorded one leaves the record alone.
        if (!event.getPos().equals(recordedPosition)) {
            return;
        }

        BlockPos brokenPosition = event.getPos().immutable();
        pendingRemovalsByKey.put(createPendingRemovalKey(dimensionId, tier), new PendingCollectorRemoval(dimensionId, tier, brokenPosition));
        ProjectEBalanceCore.LOGGER.info(
                "Queued ProjectE collector placement record removal after break: dimension={}, tier={}, pos={}",
                dimensionId,
                tier.getPersistentId(),
                brokenPosition);
    }

    /**
     * Example: at game time 400 the periodic scan runs, at 401 only pending work for this
     * dimension does. Syncs are handled before the saved data is fetched, so a tick with only
     * syncs never touches it.
     */
    public static void validateRecordedCollectors(ServerLevel level) {
        ResourceLocation dimensionId = level.dimension().location();
        boolean shouldRunPeriodicValidation = level.getGameTime() % VALIDATION_INTERVAL_TICKS == 0L;
        boolean hasPendingRemovalForDimension = hasPendingRemovals(dimensionId);
        boolean hasPendingInventorySyncForDimension = hasPendingInventorySyncs(dimensionId);

        if (!shouldRunPeriodicValidation && !hasPendingRemovalForDimension && !hasPendingInventorySyncForDimension) {
            return;
        }

        if (hasPendingInventorySyncForDimension) {
            processPendingInventorySyncs(level, dimensionId);
        }

        if (!shouldRunPeriodicValidation && !hasPendingRemovalForDimension) {
            return;
        }

        ProjectECollectorPlacementSavedData data = ProjectECollectorPlacementSavedData.get(level);
        if (hasPendingRemovalForDimension) {
            processPendingRemovals(level, dimensionId, data);
        }

        if (!shouldRunPeriodicValidation) {
            return;
        }

        // Records in unloaded chunks are skipped and kept, because their block cannot be read.
        for (ProjectECollectorTier tier : ProjectECollectorTier.values()) {
            BlockPos recordedPosition = data.getCollectorPosition(dimensionId, tier);
            if (recordedPosition == null || !level.isLoaded(recordedPosition)) {
                continue;
            }

            if (!isRecordedCollectorStillPresent(level, tier, recordedPosition)) {
                data.removeCollectorPosition(dimensionId, tier);
                ProjectEBalanceCore.LOGGER.info(
                        "Removed stale ProjectE collector placement record during validation: dimension={}, tier={}, pos={}",
                        dimensionId,
                        tier.getPersistentId(),
                        recordedPosition);
            }
        }
    }

    /**
     * Linear scan over all queued removals, since the queue is keyed by dimension and tier, not by
     * dimension alone.
     */
    private static boolean hasPendingRemovals(ResourceLocation dimensionId) {
        for (PendingCollectorRemoval pendingRemoval : pendingRemovalsByKey.values()) {
            if (dimensionId.equals(pendingRemoval.dimensionId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each queued entry for this dimension is dropped from the queue before any check, so it is
     * tried once. If its chunk is unloaded, the record simply stays.
     */
    private static void processPendingRemovals(
            ServerLevel level,
            ResourceLocation dimensionId,
            ProjectECollectorPlacementSavedData data) {
        Iterator<Map.Entry<String, PendingCollectorRemoval>> iterator = pendingRemovalsByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            PendingCollectorRemoval pendingRemoval = iterator.next().getValue();
            if (!dimensionId.equals(pendingRemoval.dimensionId())) {
                continue;
            }

            iterator.remove();
            if (!level.isLoaded(pendingRemoval.position())) {
                continue;
            }

            // The collector still stands, so the break was canceled or failed, and the record
            // stays valid.
            if (isRecordedCollectorStillPresent(level, pendingRemoval.tier(), pendingRemoval.position())) {
                ProjectEBalanceCore.LOGGER.info(
                        "Kept ProjectE collector placement record because break did not remove collector: dimension={}, tier={}, pos={}",
                        dimensionId,
                        pendingRemoval.tier().getPersistentId(),
                        pendingRemoval.position());
                continue;
            }

            // A false result means the record was already removed or replaced by a newer
            // placement, so nothing is logged.
            if (!data.removeCollectorPositionIfMatches(dimensionId, pendingRemoval.tier(), pendingRemoval.position())) {
                continue;
            }

            ProjectEBalanceCore.LOGGER.info(
                    "Removed ProjectE collector placement record after confirmed break: dimension={}, tier={}, pos={}",
                    dimensionId,
                    pendingRemoval.tier().getPersistentId(),
                    pendingRemoval.position());
        }
    }

    private static String createPendingRemovalKey(ResourceLocation dimensionId, ProjectECollectorTier tier) {
        return dimensionId + "|" + tier.getPersistentId();
    }

    /**
     * True only when the block at position resolves to this exact tier. Another tier or any other
     * block counts as absent.
     */
    private static boolean isRecordedCollectorStillPresent(
            ServerLevel level,
            ProjectECollectorTier tier,
            BlockPos position) {
        BlockState state = level.getBlockState(position);
        return ProjectECollectorTier.fromBlockState(state)
                .map(tier::equals)
                .orElse(false);
    }

    /**
     * The entity is read from the event and may be null or a non-player. Each helper below checks
     * for that before acting.
     */
    private static void denyPlacement(
            BlockEvent.EntityPlaceEvent event,
            ProjectECollectorTier tier,
            ResourceLocation dimensionId,
            BlockPos recordedPosition) {
        event.setCanceled(true);
        notifyPlacementDenied(event.getEntity(), tier, recordedPosition);
        // The inventory is resent now and queued to be resent again on the next tick of this
        // dimension, after the canceled placement has finished.
        syncRejectedPlacementToClient(event.getEntity(), dimensionId);
        ProjectEBalanceCore.LOGGER.info(
                "Denied ProjectE collector placement: entity={}, dimension={}, tier={}, existingPos={}",
                getEntityLogName(event.getEntity()),
                dimensionId,
                tier.getPersistentId(),
                recordedPosition);
    }

    private static void notifyPlacementDenied(Entity entity, ProjectECollectorTier tier, BlockPos recordedPosition) {
        // The message goes to the action bar because the overlay flag is true.
        if (entity instanceof Player player) {
            player.displayClientMessage(
                    Component.literal("Energy Collector " + tier.getDisplayName() + " is already placed in this dimension at "
                            + formatPosition(recordedPosition) + "."),
                    true);
        }
    }

    private static void syncRejectedPlacementToClient(Entity entity, ResourceLocation dimensionId) {
        if (entity instanceof ServerPlayer player) {
            syncPlayerInventoryNow(player);
            queueInventorySync(dimensionId, player.getUUID());
        }
    }

    /**
     * A set per dimension keeps repeated denials for one player to a single queued sync.
     */
    private static void queueInventorySync(ResourceLocation dimensionId, UUID playerId) {
        pendingInventorySyncsByDimension.computeIfAbsent(dimensionId, ignored -> new HashSet<>()).add(playerId);
    }

    private static boolean hasPendingInventorySyncs(ResourceLocation dimensionId) {
        Set<UUID> playerIds = pendingInventorySyncsByDimension.get(dimensionId);
        return playerIds != null && !playerIds.isEmpty();
    }

    private static void processPendingInventorySyncs(ServerLevel level, ResourceLocation dimensionId) {
        // The whole set is taken out first. Players who left or moved to another dimension are
        // skipped and not queued again.
        Set<UUID> playerIds = pendingInventorySyncsByDimension.remove(dimensionId);
        if (playerIds == null || playerIds.isEmpty()) {
            return;
        }

        for (UUID playerId : playerIds) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
            if (player == null || !dimensionId.equals(player.level().dimension().location())) {
                continue;
            }

            syncPlayerInventoryNow(player);
        }
    }

    /**
     * When a container is open the player's own inventory menu is sent as well, so both menus get
     * the current slot contents.
     */
    private static void syncPlayerInventoryNow(ServerPlayer player) {
        player.getInventory().setChanged();
        player.containerMenu.sendAllDataToRemote();
        if (player.containerMenu != player.inventoryMenu) {
            player.inventoryMenu.sendAllDataToRemote();
        }
    }

    /**
     * Player names come from the game profile, and other entities are named by their registered
     * type id.
     */
    private static String getEntityLogName(Entity entity) {
        if (entity == null) {
            return "unknown";
        }

        if (entity instanceof Player player) {
            return player.getGameProfile().getName();
        }

        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }

    /**
     * Example: a position at 10, 64, -3 prints as "10, 64, -3".
     */
    private static String formatPosition(BlockPos position) {
        return position.getX() + ", " + position.getY() + ", " + position.getZ();
    }

    /**
     * Snapshot of a break waiting for confirmation, with an immutable position.
     */
    private record PendingCollectorRemoval(ResourceLocation dimensionId, ProjectECollectorTier tier, BlockPos position) {
    }
}
