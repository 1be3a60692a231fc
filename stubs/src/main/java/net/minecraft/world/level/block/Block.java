// Stand-in for the host class net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block; each has one state (the stand-in world has no block properties). */
public class Block {
	private final Identifier id;
	private final boolean solid;
	private final BlockState defaultState;

	Block(Identifier id, boolean solid) {
		this.id = id;
		this.solid = solid;
		this.defaultState = new BlockState(this);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	/** The item of the same id (air when there is none). */
	public Item asItem() {
		return BuiltInRegistries.ITEM.getValue(id);
	}

	/** Whether the block fills its whole cell: it collides and conducts redstone. */
	public boolean isSolid() {
		return solid;
	}

	@Override
	public String toString() {
		return "Block{" + id + "}";
	}
}
