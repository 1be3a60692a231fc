// Stand-in for the host class net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

/** The blocks of the stand-in's flat world: air, and the stone ground. */
public final class Blocks {
	public static final Block AIR = new Block(Identifier.withDefaultNamespace("air"), false);
	public static final Block STONE = new Block(Identifier.withDefaultNamespace("stone"), true);

	private Blocks() {
	}
}
