// Stand-in for the host class net.minecraft.world.entity.projectile.arrow.Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow: falls, and on an entity deals ceil(speed x base damage); it is used up by any hit. */
public class Arrow extends Projectile {
	private double baseDamage = 2.0D;

	public Arrow(EntityType<? extends Arrow> type, Level level) {
		super(type, level);
		gravity = 0.05D;
		drag = 0.99D;
	}

	/**
	 * The pickup item and weapon are ignored in this stub.
	 */
	public Arrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack firedFromWeapon) {
		super(EntityTypes.ARROW, level, owner, Vec3.ZERO);
		gravity = 0.05D;
		drag = 0.99D;
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	@Override
	protected void onHitEntity(EntityHitResult hitResult) {
		hurtTarget(hitResult.getEntity(), damageSources().arrow(this, getOwner()), (float) Math.ceil(getDeltaMovement().length() * baseDamage));
		discard();
	}

	@Override
	protected void onHitBlock(BlockHitResult hitResult) {
		// An arrow that hits a block is removed here, unlike the game, where it sticks in the
		// block.
		discard();
	}
}
