/*
 * Outcome of one upkeep check; only UNPAID reports isUnpaid.
 */
package com.valvoza.projectebalance.upkeep;

public enum ProjectEPassiveUpkeepResult {
	IGNORED,
	ABSENT,
	PAID,
	UNPAID;

	public boolean isUnpaid() {
		return this == UNPAID;
	}
}
