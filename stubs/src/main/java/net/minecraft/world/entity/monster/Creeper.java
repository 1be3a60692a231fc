// Stand-in for the host class net.minecraft.world.entity.monster.Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Swells while its target is close (or once ignited) and explodes when the swell reaches the
 * fuse: nearby living entities take explosion damage falling off with distance, and the creeper
 * is discarded.
 */
public class Creeper extends Monster {
	private static final int MAX_SWELL = 30;
	private static final int EXPLOSION_RADIUS = 3;
	private int swell;
	private int swellDir = -1;
	private boolean ignited;

	public Creeper(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	public int getSwellDir() {
		return swellDir;
	}

	public void setSwellDir(int swellDir) {
		this.swellDir = swellDir;
	}

	public void ignite() {
		ignited = true;
	}

	/** The swell goal: swell while a live target is within 3 blocks, keep on while it stays within 7. */
	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		LivingEntity target = getTarget();
		double distance = target == null ? Double.MAX_VALUE : distanceToSqr(target);
		setSwellDir(target != null && target.isAlive() && (distance < 9.0D || swellDir > 0 && distance < 49.0D) ? 1 : -1);
	}

	@Override
	public void tick() {
		if (isAlive() && !level().isClientSide()) {
			if (ignited) {
				setSwellDir(1);
			}
			swell = Math.max(0, swell + swellDir);
			if (swell >= MAX_SWELL) {
				swell = MAX_SWELL;
				explodeCreeper();
			}
		}
		super.tick();
	}

	private void explodeCreeper() {
		if (level() instanceof ServerLevel server) {
			double reach = EXPLOSION_RADIUS * 2.0D;
			AABB box = getBoundingBox().inflate(reach);
			for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class, box, living -> living != this && living.isAlive())) {
				double impact = 1.0D - Math.sqrt(victim.distanceToSqr(this)) / reach;
				if (impact > 0.0D) {
					victim.hurtServer(server, damageSources().explosion(this, this), (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
				}
			}
			discard();
		}
	}
}
