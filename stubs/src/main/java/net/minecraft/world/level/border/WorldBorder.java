// Stand-in for the host class net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

/** The square world border, centred on (0, 0) with the game's default size. */
public class WorldBorder {
	private final double centerX = 0.0D;
	private final double centerZ = 0.0D;
	private final double size = 5.9999968E7D;

	/** True when the box lies inside the border horizontally. */
	public boolean isWithinBounds(AABB box) {
		double half = size / 2.0D;
		return box.minX >= centerX - half && box.maxX <= centerX + half
				&& box.minZ >= centerZ - half && box.maxZ <= centerZ + half;
	}
}
