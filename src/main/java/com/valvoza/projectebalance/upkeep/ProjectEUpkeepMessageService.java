/*
 * Collects the upkeep rules active for a player during one tick and shows an action-bar warning
 * when any of them failed to pay. Each tick is meant to run beginPlayerTick first, then
 * registerActiveUpkeep and requestInsufficientEmcWarning from the upkeep checks, then
 * flushPlayerTick. That order lets the warning list only this tick's rules, and the flush drops
 * idle state. Warnings are throttled per player, and the message groups costs by interval.
 */
package com.valvoza.projectebalance.upkeep;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ProjectEUpkeepMessageService {
	/**
	 * 40 ticks between warnings, which is two seconds at 20 ticks per second.
	 */
	private static final long WARNING_COOLDOWN_TICKS = 40L;
	private static final Map<UUID, PlayerMessageState> PLAYER_STATES = new HashMap<>();

	private ProjectEUpkeepMessageService() {
	}

	/**
	 * Clears the entries and the warning flag but keeps the cooldown, so a recent warning still
	 * delays the next one.
	 */
	public static void beginPlayerTick(ServerPlayer player) {
		PlayerMessageState state = PLAYER_STATES.get(player.getUUID());

		if (state != null) {
			state.beginTick();
		}
	}

	public static void registerActiveUpkeep(
			ServerPlayer player,
			String key,
			String itemName,
			long cost,
			int intervalTicks
	) {
		if (cost <= 0L) {
			return;
		}

		// Keyed by rule key, so a rule registered both by the tick check and by an effect check in
		// the same tick keeps a single entry.
		getState(player).activeEntries.put(key, new UpkeepEntry(itemName, cost, Math.max(1, intervalTicks)));
	}

	public static void requestInsufficientEmcWarning(ServerPlayer player) {
		getState(player).warningRequested = true;
	}

	public static void flushPlayerTick(ServerPlayer player) {
		UUID playerId = player.getUUID();
		PlayerMessageState state = PLAYER_STATES.get(playerId);

		if (state == null) {
			return;
		}

		// While a warning is pending, the state is kept even if the cooldown suppresses the
		// message, which preserves nextWarningGameTime.
		if (state.warningRequested) {
			warnIfCooldownElapsed(player, state);
			return;
		}

		// Dropping the state also resets the cooldown, so the first warning after an idle tick can
		// show at once.
		if (state.activeEntries.isEmpty()) {
			PLAYER_STATES.remove(playerId);
		}
	}

	public static void clearPlayer(Player player) {
		PLAYER_STATES.remove(player.getUUID());
	}

	private static PlayerMessageState getState(ServerPlayer player) {
		return PLAYER_STATES.computeIfAbsent(player.getUUID(), ignored -> new PlayerMessageState());
	}

	private static void warnIfCooldownElapsed(ServerPlayer player, PlayerMessageState state) {
		long gameTime = player.level().getGameTime();

		// For example, a warning at tick 1000 blocks further warnings until tick 1040.
		if (state.nextWarningGameTime > gameTime) {
			return;
		}

		state.nextWarningGameTime = gameTime + WARNING_COOLDOWN_TICKS;
		// Passing true sends the text to the action bar rather than chat.
		player.displayClientMessage(buildWarningMessage(state), true);
	}

	private static Component buildWarningMessage(PlayerMessageState state) {
		List<UpkeepEntry> entries = new ArrayList<>(state.activeEntries.values());

		// Happens when a warning was requested without any rule registered, so a generic message
		// is used.
		if (entries.isEmpty()) {
			return Component.literal("ProjectE upkeep requires more EMC.");
		}

		if (entries.size() == 1) {
			UpkeepEntry entry = entries.get(0);
			return Component.literal(entry.itemName + " requires " + formatEmc(entry.cost)
					+ " EMC every " + formatInterval(entry.intervalTicks) + ".");
		}

		// The TreeMap orders intervals ascending, so the mixed message lists shorter intervals
		// first.
		Map<Integer, Long> totalsByInterval = new TreeMap<>();

		for (UpkeepEntry entry : entries) {
			// For example, two rules every 20 ticks costing 64 and 128 merge into 192.
			// saturatedAdd keeps the sum from wrapping.
			totalsByInterval.merge(entry.intervalTicks, entry.cost, ProjectEUpkeepMessageService::saturatedAdd);
		}

		if (totalsByInterval.size() == 1) {
			Map.Entry<Integer, Long> total = totalsByInterval.entrySet().iterator().next();
			return Component.literal("Total upkeep requires " + formatEmc(total.getValue())
					+ " EMC every " + formatInterval(total.getKey()) + ".");
		}

		return Component.literal("Total upkeep: " + formatMixedIntervalTotals(totalsByInterval) + ".");
	}

	private static String formatMixedIntervalTotals(Map<Integer, Long> totalsByInterval) {
		StringBuilder builder = new StringBuilder();
		boolean first = true;

		for (Map.Entry<Integer, Long> total : totalsByInterval.entrySet()) {
			if (!first) {
				builder.append("; ");
			}

			builder.append(formatEmc(total.getValue()))
					.append(" EMC every ")
					.append(formatInterval(total.getKey()));
			first = false;
		}

		return builder.toString();
	}

	private static String formatEmc(long emc) {
		// Locale.ROOT groups digits the same way on every server; for example, 1234567 prints as
		// 1,234,567.
		return NumberFormat.getIntegerInstance(Locale.ROOT).format(emc);
	}

	private static String formatInterval(int intervalTicks) {
		// Only whole seconds read as seconds: 40 ticks gives "2 seconds", but 30 ticks gives "30
		// ticks". A zero interval would read as 1 second.
		if (intervalTicks % 20 == 0) {
			int seconds = Math.max(1, intervalTicks / 20);
			return seconds == 1 ? "1 second" : seconds + " seconds";
		}

		return intervalTicks == 1 ? "1 tick" : intervalTicks + " ticks";
	}

	private static long saturatedAdd(long left, long right) {
		// Registered costs are always positive, so only the upper bound needs checking.
		if (right > Long.MAX_VALUE - left) {
			return Long.MAX_VALUE;
		}

		return left + right;
	}

	private static final class PlayerMessageState {
		private final Map<String, UpkeepEntry> activeEntries = new HashMap<>();
		private boolean warningRequested = false;
		/**
		 * Long.MIN_VALUE lets the first warning show immediately.
		 */
		private long nextWarningGameTime = Long.MIN_VALUE;

		private void beginTick() {
			this.activeEntries.clear();
			this.warningRequested = false;
		}
	}

	private record UpkeepEntry(String itemName, long cost, int intervalTicks) {
	}
}
