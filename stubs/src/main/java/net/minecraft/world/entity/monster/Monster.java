// Stand-in for the host class net.minecraft.world.entity.monster.Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
	private int rangedCooldown;

	public Monster(EntityType<? extends Monster> type, Level level) {
		super(type, level);
	}

	/**
	 * The ranged-attack goal of archers, run from the server AI: every 40 ticks, the current target
	 * if it is alive, within 15 blocks and in sight; otherwise null.
	 */
	protected LivingEntity dueRangedTarget() {
		if (rangedCooldown > 0) rangedCooldown--;
		LivingEntity target = getTarget();
		if (rangedCooldown > 0 || target == null || !target.isAlive()
				|| distanceToSqr(target) > 225.0D || !hasLineOfSight(target)) {
			return null;
		}
		rangedCooldown = 40;
		return target;
	}

	/** Spawns an arrow from the eyes at the target's lower third, lofted for the distance. */
	protected void shootArrowAt(LivingEntity target, float velocity) {
		Arrow arrow = new Arrow(level(), this, new ItemStack(Items.ARROW), getMainHandItem());
		double dx = target.getX() - getX();
		double dz = target.getZ() - getZ();
		double dy = target.getY(0.3333D) - arrow.getY();
		arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, velocity, 2.0F);
		level().addFreshEntity(arrow);
	}
}
