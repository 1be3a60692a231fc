// Stand-in for the host class net.minecraft.world.phys.HitResult.
package net.minecraft.world.phys;

/** Where a ray (a look, a projectile) stopped. */
public abstract class HitResult {
	protected final Vec3 location;

	protected HitResult(Vec3 location) {
		this.location = location;
	}

	public Vec3 getLocation() {
		return location;
	}

	public abstract Type getType();

	public enum Type {
		MISS,
		BLOCK,
		ENTITY
	}
}
