/*
 * Immutable purchase-cost settings carrying a difficulty. NORMAL is used when no difficulty is
 * given and in the shared DEFAULT instance. The unit-cost cap is the same for every instance.
 */
package com.valvoza.projectebalance.transmutation;

public final class ProjectETransmutationCostSettings {
	public static final ProjectETransmutationPurchaseDifficulty DEFAULT_DIFFICULTY =
			ProjectETransmutationPurchaseDifficulty.NORMAL;

	public static final long MAX_UNIT_COST = 250_000_000L;

	public static final ProjectETransmutationCostSettings DEFAULT =
			new ProjectETransmutationCostSettings(DEFAULT_DIFFICULTY);

	private final ProjectETransmutationPurchaseDifficulty difficulty;

	public ProjectETransmutationCostSettings(ProjectETransmutationPurchaseDifficulty difficulty) {
		this.difficulty = difficulty == null
				? DEFAULT_DIFFICULTY
				: difficulty;
	}

	public ProjectETransmutationPurchaseDifficulty getDifficulty() {
		return this.difficulty;
	}

	/**
	 * Returns the class constant whatever the difficulty, so every settings object caps at
	 * 250,000,000.
	 */
	public long getMaxUnitCost() {
		return MAX_UNIT_COST;
	}
}
