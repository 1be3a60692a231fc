// Stand-in for the host class net.minecraft.world.entity.monster.cubemob.SulfurCube.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A cube that hurts what it touches and splits like the others; it declares both steps itself.
 * A burning sulfur cube explodes (when it may): living entities within 3 blocks take 4 damage per
 * size and the cube is removed without splitting.
 */
public class SulfurCube extends AbstractCubeMob {
	public SulfurCube(EntityType<? extends SulfurCube> type, Level level) {
		super(type, level);
	}

	@Override
	protected boolean canDealDamage() {
		return super.canDealDamage();
	}

	protected boolean canExplode() {
		return true;
	}

	@Override
	protected void setUpSplitCube(AbstractCubeMob child, int count, float offsetX, float offsetZ) {
		super.setUpSplitCube(child, count, offsetX, offsetZ);
	}

	@Override
	public void tick() {
		super.tick();
		if (isAlive() && isOnFire() && level() instanceof ServerLevel server && canExplode()) {
			for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0D), living -> living != this && living.isAlive())) {
				victim.hurtServer(server, damageSources().explosion(this, this), 4.0F * getSize());
			}
			discard();
		}
	}
}
