/*
 * Declares the per-pedestal state a block entity exposes for the startup countdown: ticks left, a
 * completion flag and a one-shot activation allowance.
 */
package com.valvoza.projectebalance.pedestal;

public interface ProjectEDMPedestalStartupAccess {
	int projecterebalanced$getStartupTicksRemaining();

	void projecterebalanced$setStartupTicksRemaining(int startupTicksRemaining);

	boolean projecterebalanced$hasCompletedStartup();

	void projecterebalanced$setStartupComplete(boolean startupComplete);

	void projecterebalanced$allowNextActivation();
}
