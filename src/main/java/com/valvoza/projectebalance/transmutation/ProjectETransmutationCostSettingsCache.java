/*
 * Decides which cost settings apply. A value stored through setSynchronizedSettings wins until it
 * is cleared; otherwise the settings are read from the config on every call.
 */
package com.valvoza.projectebalance.transmutation;

import com.valvoza.projectebalance.config.ProjectEBalanceConfig;

public final class ProjectETransmutationCostSettingsCache {
	private static ProjectETransmutationCostSettings synchronizedSettings;

	private ProjectETransmutationCostSettingsCache() {
	}

	public static ProjectETransmutationCostSettings getActiveSettings() {
		if (synchronizedSettings != null) {
			return synchronizedSettings;
		}

		return ProjectEBalanceConfig.getTransmutationPurchaseCostSettings();
	}

	/**
	 * Null stores DEFAULT rather than null, so the config fallback returns only after
	 * clearSynchronizedSettings.
	 */
	public static void setSynchronizedSettings(ProjectETransmutationCostSettings settings) {
		synchronizedSettings = settings == null
				? ProjectETransmutationCostSettings.DEFAULT
				: settings;
	}

	public static void clearSynchronizedSettings() {
		synchronizedSettings = null;
	}
}
