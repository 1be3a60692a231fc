// Stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests along a segment: against entity boxes and against the blocks of the level. */
public final class ProjectileUtil {
	private ProjectileUtil() {
	}

	/**
	 * The nearest entity (other than the shooter, matching the filter, found in the search box)
	 * whose box, grown by 0.3, the segment from start to end passes through, within the squared
	 * distance limit; null when none.
	 */
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB searchBox, Predicate<Entity> filter, double maxDistanceSqr) {
		Entity nearest = null;
		Vec3 nearestPoint = null;
		double best = maxDistanceSqr;
		for (Entity candidate : shooter.level().getEntities(shooter, searchBox, filter)) {
			Vec3 point = clip(candidate.getBoundingBox().inflate(0.3D), start, end);
			if (point != null && start.distanceToSqr(point) < best) {
				best = start.distanceToSqr(point);
				nearest = candidate;
				nearestPoint = point;
			}
		}
		return nearest == null ? null : new EntityHitResult(nearest, nearestPoint);
	}

	/** Where the segment enters the box (the start itself when it begins inside), or null. */
	static Vec3 clip(AABB box, Vec3 start, Vec3 end) {
		double[] from = {start.x, start.y, start.z};
		double[] delta = {end.x - start.x, end.y - start.y, end.z - start.z};
		double[] min = {box.minX, box.minY, box.minZ};
		double[] max = {box.maxX, box.maxY, box.maxZ};
		double enter = 0.0D;
		double exit = 1.0D;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-9D) {
				if (from[axis] < min[axis] || from[axis] > max[axis]) return null;
				continue;
			}
			double t1 = (min[axis] - from[axis]) / delta[axis];
			double t2 = (max[axis] - from[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
			if (enter > exit) return null;
		}
		return start.add(end.subtract(start).scale(enter));
	}

	/**
	 * The first solid (non-air) block the segment runs into, stepped in tenths of a block, with the
	 * face it came through; null when the way is clear.
	 */
	static BlockHitResult clipBlocks(Level level, Vec3 start, Vec3 end) {
		Vec3 delta = end.subtract(start);
		int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.1D));
		BlockPos previous = BlockPos.containing(start);
		for (int i = 0; i <= steps; i++) {
			Vec3 point = start.add(delta.scale(i / (double) steps));
			BlockPos pos = BlockPos.containing(point);
			if (!level.getBlockState(pos).isAir()) {
				Direction face = previous.getY() > pos.getY() ? Direction.UP : previous.getY() < pos.getY() ? Direction.DOWN
						: previous.getX() > pos.getX() ? Direction.EAST : previous.getX() < pos.getX() ? Direction.WEST
						: previous.getZ() > pos.getZ() ? Direction.SOUTH : previous.getZ() < pos.getZ() ? Direction.NORTH : Direction.UP;
				return new BlockHitResult(point, face, pos, i == 0);
			}
			previous = pos;
		}
		return null;
	}
}
