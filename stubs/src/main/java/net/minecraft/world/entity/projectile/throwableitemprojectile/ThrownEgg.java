// Stand-in for the host class net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown egg: 0 damage on an entity; any hit breaks it and one in eight hatches chicks. */
public class ThrownEgg extends Projectile {
	public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) {
		super(type, level);
		gravity = 0.03D;
		drag = 0.99D;
	}

	/**
	 * The item is ignored in this stub; the game reads it for the chick variant.
	 */
	public ThrownEgg(Level level, LivingEntity owner, ItemStack item) {
		super(EntityTypes.EGG, level, owner, Vec3.ZERO);
		gravity = 0.03D;
		drag = 0.99D;
	}

	@Override
	protected void onHitEntity(EntityHitResult hitResult) {
		hurtTarget(hitResult.getEntity(), damageSources().thrown(this, getOwner()), 0.0F);
	}

	@Override
	protected void onHit(HitResult hitResult) {
		super.onHit(hitResult);
		if (!level().isClientSide()) {
			if (getRandom().nextInt(8) == 0) {
				int chicks = getRandom().nextInt(32) == 0 ? 4 : 1;
				for (int i = 0; i < chicks; i++) {
					Chicken chick = EntityTypes.CHICKEN.create(level(), EntitySpawnReason.MOB_SUMMONED);
					if (chick != null) {
						chick.setAge(-24000);
						chick.snapTo(getX(), getY(), getZ(), getYRot(), 0.0F);
						level().addFreshEntity(chick);
					}
				}
			}
			// No break particles are sent before removal, unlike the game.
			discard();
		}
	}
}
