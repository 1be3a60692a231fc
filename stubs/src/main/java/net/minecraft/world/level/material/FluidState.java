// Stand-in for the host class net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

/** The fluid in a block cell; the stand-in world has no fluids, so only EMPTY exists. */
public final class FluidState {
	public static final FluidState EMPTY = new FluidState();

	private FluidState() {
	}

	public boolean isEmpty() {
		return this == EMPTY;
	}
}
