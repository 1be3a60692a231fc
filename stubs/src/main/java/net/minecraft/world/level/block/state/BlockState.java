// Stand-in for the host class net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A block as placed in the world. */
public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	/** Full solid blocks conduct redstone (and are safe to stand on). */
	public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
		return block.isSolid();
	}

	@Override
	public String toString() {
		return block.toString();
	}
}
