// Stand-in for the host class net.minecraft.util.ProblemReporter.
package net.minecraft.util;

/** Receives problems found while saving or loading; DISCARDING drops them. */
public interface ProblemReporter {
	ProblemReporter DISCARDING = new ProblemReporter() {
	};
}
