/*
 * Charges a per-use EMC cost from a player's ProjectE fuel before an item action, and limits how
 * often the failure warning is shown. tryConsumeUseCost is the entry point; when the charge fails
 * it calls warnIfNeeded, which reads and writes a shared per-player, per-key map of the earliest
 * game tick at which another warning may appear. clearPlayer removes a player's entry from that
 * map.
 */
package com.valvoza.projectebalance.usecost;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import moze_intel.projecte.gameObjs.items.ItemPE;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * ProjectE 아이템 사용 경로에서 사용 행위 단위 EMC 비용을 처리한다.
 */
public final class ProjectEUseCostService {
    private static final long WARNING_COOLDOWN_TICKS = 40L;
    /**
     * Outer key is the player UUID and inner key is the caller's cost key; the value is the
     * earliest game time at which that key may warn again.
     */
    private static final Map<UUID, Map<String, Long>> NEXT_WARNING_GAME_TIMES = new HashMap<>();

    private ProjectEUseCostService() {
    }

    public static boolean tryConsumeUseCost(Player player, ItemStack stack, String key, String displayName, long cost) {
        // A negative cost is clamped to zero, so it is treated as free and never reaches the fuel
        // call.
        long sanitizedCost = Math.max(0L, cost);
        if (sanitizedCost <= 0L || player.isCreative() || player.isSpectator()) {
            return true;
        }

        if (ItemPE.consumeFuel(player, stack, sanitizedCost, true)) {
            return true;
        }

        warnIfNeeded(player, key, displayName, sanitizedCost);
        return false;
    }

    public static void clearPlayer(Player player) {
        NEXT_WARNING_GAME_TIMES.remove(player.getUUID());
    }

    private static void warnIfNeeded(Player player, String key, String displayName, long cost) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        long gameTime = serverPlayer.level().getGameTime();
        Map<String, Long> playerWarnings = NEXT_WARNING_GAME_TIMES.computeIfAbsent(serverPlayer.getUUID(), ignored -> new HashMap<>());
        // Long.MIN_VALUE as the default means the first failure for a key always shows a warning.
        long nextWarningGameTime = playerWarnings.getOrDefault(key, Long.MIN_VALUE);
        if (nextWarningGameTime > gameTime) {
            return;
        }

        // A failure at tick 1000 stores 1040, so failures at ticks 1001 through 1039 stay silent.
        playerWarnings.put(key, gameTime + WARNING_COOLDOWN_TICKS);
        serverPlayer.displayClientMessage(Component.literal(displayName + " requires " + formatEmc(cost) + " EMC per use."), true);
    }

    private static String formatEmc(long emc) {
        // Locale.ROOT groups digits with commas whatever the server locale, e.g. 1234567 becomes
        // "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.ROOT).format(emc);
    }
}
