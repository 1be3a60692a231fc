// Stand-in for the host class net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Dragon breath: flies straight and bursts on any hit; the burst (the game's lingering cloud)
 * deals 6 once to every living entity but the owner within 3 blocks.
 */
public class DragonFireball extends Projectile {
	public DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
		super(type, level);
	}

	public DragonFireball(Level level, LivingEntity owner, Vec3 movement) {
		super(EntityTypes.DRAGON_FIREBALL, level, owner, movement);
	}

	@Override
	protected void onHit(HitResult hitResult) {
		super.onHit(hitResult);
		Vec3 at = hitResult.getLocation();
		if (!level().isClientSide()) {
			for (LivingEntity victim : level().getEntitiesOfClass(LivingEntity.class, new AABB(at.x - 3, at.y - 3, at.z - 3, at.x + 3, at.y + 3, at.z + 3),
					living -> living != getOwner() && living.isAlive() && living.position().distanceToSqr(at) <= 9.0D)) {
				hurtTarget(victim, damageSources().thrown(this, getOwner()), 6.0F);
			}
		}
		discard();
	}
}
