// Stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Walks a mob straight toward its destination, each tick by its movement speed times the speed
 * modifier. Walkers stay at their height (gravity keeps them on the ground); mobs without
 * gravity fly straight to the point. Done once within half a block.
 */
public class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	private Path path;
	private double speedModifier;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	public Path createPath(Entity entity, int accuracy) {
		return createPath(entity.blockPosition(), accuracy);
	}

	public Path createPath(double x, double y, double z, int accuracy) {
		return createPath(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), accuracy);
	}

	/** The end is the target column at the mob's own height (or the target itself when flying). */
	public Path createPath(BlockPos target, int accuracy) {
		int endY = mob.isNoGravity() ? target.getY() : mob.getBlockY();
		BlockPos end = new BlockPos(target.getX(), endY, target.getZ());
		boolean reached = Math.abs(endY - target.getY()) <= 1 + Math.max(0, accuracy);
		return new Path(target, end, reached);
	}

	public boolean moveTo(double x, double y, double z, double speedModifier) {
		return moveTo(createPath(x, y, z, 0), speedModifier);
	}

	public boolean moveTo(Entity entity, double speedModifier) {
		return moveTo(createPath(entity, 1), speedModifier);
	}

	public boolean moveTo(Path path, double speedModifier) {
		if (path == null) {
			stop();
			return false;
		}
		this.path = path;
		this.speedModifier = speedModifier;
		return true;
	}

	public boolean isDone() {
		return path == null;
	}

	public void stop() {
		path = null;
	}

	public void tick() {
		if (path == null) {
			return;
		}
		BlockPos end = path.getEndNodePos();
		double dx = end.getX() + 0.5D - mob.getX();
		double dy = mob.isNoGravity() ? end.getY() - mob.getY() : 0.0D;
		double dz = end.getZ() + 0.5D - mob.getZ();
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (dist <= 0.5D) {
			stop();
			return;
		}
		double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		double step = Math.min(speed, dist);
		if (step <= 0.0D) {
			return;
		}
		mob.setPos(mob.getX() + dx / dist * step, mob.getY() + dy / dist * step, mob.getZ() + dz / dist * step);
		float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
		mob.setYRot(yaw);
		mob.setYBodyRot(yaw);
		if (dist - step <= 0.5D) {
			stop();
		}
	}
}
