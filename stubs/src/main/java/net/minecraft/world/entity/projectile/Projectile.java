// Stand-in for the host class net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A shot that flies by its velocity each tick (with its own gravity and drag) and, on the server,
 * hits the nearest living entity or solid block on its way: onHit, then onHitEntity/onHitBlock.
 */
public abstract class Projectile extends Entity {
	/** Unhit projectiles are dropped after a minute, as the game unloads strays. */
	private static final int MAX_LIFETIME = 1200;
	private Entity owner;
	protected double gravity;
	protected double drag = 1.0D;

	public Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	/** A shot fired by a mob, starting at its eyes and moving by the given velocity. */
	protected Projectile(EntityType<? extends Projectile> type, Level level, LivingEntity owner, Vec3 velocity) {
		this(type, level);
		this.owner = owner;
		setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
		setDeltaMovement(velocity);
	}

	public Entity getOwner() {
		return owner;
	}

	/** Aims along (x, y, z) at the given speed, spread by a small random error scaled by inaccuracy. */
	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 direction = new Vec3(x, y, z).normalize().add(
				getRandom().nextGaussian() * 0.0075D * inaccuracy,
				getRandom().nextGaussian() * 0.0075D * inaccuracy,
				getRandom().nextGaussian() * 0.0075D * inaccuracy);
		setDeltaMovement(direction.scale(velocity));
	}

	@Override
	public void tick() {
		super.tick();
		Vec3 start = position();
		Vec3 motion = getDeltaMovement();
		Vec3 end = start.add(motion);
		HitResult hit = null;
		if (!level().isClientSide()) {
			hit = ProjectileUtil.clipBlocks(level(), start, end);
			Vec3 reach = hit == null ? end : hit.getLocation();
			EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(this, start, reach,
					getBoundingBox().expandTowards(motion).inflate(1.0D), this::canHitEntity, Double.MAX_VALUE);
			if (entityHit != null) hit = entityHit;
		}
		Vec3 next = hit == null ? end : hit.getLocation();
		setPos(next.x, next.y, next.z);
		if (hit != null) {
			onHit(hit);
		}
		setDeltaMovement(motion.scale(drag).add(0.0D, -gravity, 0.0D));
		if (!isRemoved() && tickCount > MAX_LIFETIME) {
			discard();
		}
	}

	protected boolean canHitEntity(Entity target) {
		return target instanceof LivingEntity && target.isAlive() && target != owner;
	}

	protected void onHit(HitResult hitResult) {
		if (hitResult instanceof EntityHitResult entityHit) {
			onHitEntity(entityHit);
		} else if (hitResult instanceof BlockHitResult blockHit) {
			onHitBlock(blockHit);
		}
	}

	protected void onHitEntity(EntityHitResult hitResult) {
	}

	protected void onHitBlock(BlockHitResult hitResult) {
	}

	/** Damages a living target through hurtServer. */
	protected boolean hurtTarget(Entity target, DamageSource source, float amount) {
		return target instanceof LivingEntity living && level() instanceof ServerLevel server
				&& living.hurtServer(server, source, amount);
	}
}
