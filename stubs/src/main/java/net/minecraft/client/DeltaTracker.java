// Stand-in for the host class net.minecraft.client.DeltaTracker.
package net.minecraft.client;

/** How far the current frame is between two game ticks. */
public interface DeltaTracker {
	/** A tracker that always stands at a whole tick. */
	DeltaTracker ONE = new DeltaTracker() {};
}
