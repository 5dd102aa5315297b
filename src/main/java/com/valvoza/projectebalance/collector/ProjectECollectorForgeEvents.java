/*
 * Routes game-bus events for the one-collector-per-tier limit into
 * ProjectECollectorPlacementService: placements, breaks, and the end of each level tick.
 */
package com.valvoza.projectebalance.collector;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME)
public final class ProjectECollectorForgeEvents {
    private ProjectECollectorForgeEvents() {
    }

    /**
     * LOWEST priority lets every other listener run first, so the service sees any cancellation
     * they set and skips those events.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        ProjectECollectorPlacementService.handleCollectorPlacement(event);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        ProjectECollectorPlacementService.handleCollectorBreak(event);
    }

    /**
     * Runs after every tick of each server level. Client levels are ignored, so validation, queued
     * removals and queued syncs happen once per dimension per tick.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            ProjectECollectorPlacementService.validateRecordedCollectors(level);
        }
    }
}
