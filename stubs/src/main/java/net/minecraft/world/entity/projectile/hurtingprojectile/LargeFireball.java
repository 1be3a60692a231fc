// Stand-in for the host class net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A ghast fireball: flies straight and deals 6 to the entity it hits. The stand-in breaks no
 * blocks, so the explosion power only scales that hit (6 + 2 per power above 1).
 */
public class LargeFireball extends Projectile {
	private int explosionPower = 1;

	public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
		super(type, level);
	}

	public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
		super(EntityTypes.LARGE_FIREBALL, level, owner, movement);
		this.explosionPower = explosionPower;
	}

	@Override
	protected void onHitEntity(EntityHitResult hitResult) {
		hurtTarget(hitResult.getEntity(), damageSources().fireball(this, getOwner()), 6.0F + 2.0F * Math.max(0, explosionPower - 1));
	}

	@Override
	protected void onHit(HitResult hitResult) {
		super.onHit(hitResult);
		discard();
	}
}
