// Stand-in for the host class net.minecraft.world.level.pathfinder.Path.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A straight path: where it ends, what it was made for, and whether the end reaches the target. */
public class Path {
	private final BlockPos target;
	private final BlockPos end;
	private final boolean reached;

	public Path(BlockPos target, BlockPos end, boolean reached) {
		this.target = target;
		this.end = end;
		this.reached = reached;
	}

	public BlockPos getEndNodePos() {
		return end;
	}

	public boolean canReach() {
		return reached;
	}
}
