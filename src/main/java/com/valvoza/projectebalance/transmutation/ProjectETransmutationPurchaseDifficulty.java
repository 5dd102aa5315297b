/*
 * Lists the purchase-cost difficulties. Names are matched case-insensitively after trimming.
 */
package com.valvoza.projectebalance.transmutation;

import java.util.Locale;

public enum ProjectETransmutationPurchaseDifficulty {
	VERY_EASY,
	EASY,
	NORMAL,
	HARD;

	/**
	 * Null or unrecognised names fall back to NORMAL. For example, " hard " parses to HARD and
	 * "extreme" to NORMAL.
	 */
	public static ProjectETransmutationPurchaseDifficulty parse(String value) {
		if (value == null) {
			return NORMAL;
		}

		try {
			return ProjectETransmutationPurchaseDifficulty.valueOf(value.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException exception) {
			return NORMAL;
		}
	}

	/**
	 * Applies the same trim and upper-case rule as parse but reports failure instead of
	 * defaulting. Any non-String value is invalid.
	 */
	public static boolean isValidName(Object value) {
		if (!(value instanceof String name)) {
			return false;
		}

		try {
			ProjectETransmutationPurchaseDifficulty.valueOf(name.trim().toUpperCase(Locale.ROOT));
			return true;
		} catch (IllegalArgumentException exception) {
			return false;
		}
	}
}
