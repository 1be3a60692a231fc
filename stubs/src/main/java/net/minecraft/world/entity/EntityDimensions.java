// Stand-in for the host class net.minecraft.world.entity.EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** Width, height and eye height of an entity; fixed dimensions ignore scaling. */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
	public static EntityDimensions scalable(float width, float height) {
		return new EntityDimensions(width, height, height * 0.85F, false);
	}

	public EntityDimensions withEyeHeight(float eyeHeight) {
		return new EntityDimensions(width, height, eyeHeight, fixed);
	}

	public EntityDimensions scale(float factor) {
		return scale(factor, factor);
	}

	public EntityDimensions scale(float widthFactor, float heightFactor) {
		if (fixed || widthFactor == 1.0F && heightFactor == 1.0F) {
			return this;
		}
		return new EntityDimensions(width * widthFactor, height * heightFactor, eyeHeight * heightFactor, false);
	}

	/** Box centred on x/z, from the feet at y up to the full height. */
	public AABB makeBoundingBox(double x, double y, double z) {
		double half = width / 2.0D;
		return new AABB(x - half, y, z - half, x + half, y + height, z + half);
	}
}
