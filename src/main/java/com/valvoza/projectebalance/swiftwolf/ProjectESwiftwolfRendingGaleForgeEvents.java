package com.valvoza.projectebalance.swiftwolf;

/**
 * Empty placeholder scheduled for removal.
 */
@Deprecated(forRemoval = true)
public final class ProjectESwiftwolfRendingGaleForgeEvents {
	/**
	 * Holds no members and cannot be instantiated.
	 */
	private ProjectESwiftwolfRendingGaleForgeEvents() {
	}
}
