// Stand-in for the host class net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A blaze fireball: flies straight, sets the entity it hits on fire for 5 seconds and deals 5. */
public class SmallFireball extends Projectile {
	public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
		super(type, level);
	}

	public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
		super(EntityTypes.SMALL_FIREBALL, level, owner, movement);
	}

	@Override
	protected void onHitEntity(EntityHitResult hitResult) {
		hitResult.getEntity().igniteForSeconds(5.0F);
		hurtTarget(hitResult.getEntity(), damageSources().fireball(this, getOwner()), 5.0F);
	}

	/**
	 * A block hit only removes the fireball here; the game also lights fire there when mob
	 * griefing allows.
	 */
	@Override
	protected void onHit(HitResult hitResult) {
		super.onHit(hitResult);
		discard();
	}
}
