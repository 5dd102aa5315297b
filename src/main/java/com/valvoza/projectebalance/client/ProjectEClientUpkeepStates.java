/*
 * Client-side table of paid flags keyed by string, where any key never set reads as unpaid.
 * clear() resets every key back to that state.
 */
package com.valvoza.projectebalance.client;

import java.util.HashMap;
import java.util.Map;

public final class ProjectEClientUpkeepStates {
    private static final Map<String, Boolean> PAID_STATES = new HashMap<>();

    private ProjectEClientUpkeepStates() {
    }

    public static boolean isPaid(String key) {
        return PAID_STATES.getOrDefault(key, false);
    }

    public static void setPaid(String key, boolean paid) {
        PAID_STATES.put(key, paid);
    }

    public static void clear() {
        PAID_STATES.clear();
    }
}
