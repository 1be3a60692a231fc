// Stand-in for the host class net.minecraft.world.entity.monster.creaking.Creaking.
package net.minecraft.world.entity.monster.creaking;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * May be bound to a heart block at its home position: it tears down once that block is gone. It
 * freezes (no path, no horizontal motion) while a player within 32 blocks looks at it.
 */
public class Creaking extends Monster {
	private BlockPos homePos;

	public Creaking(EntityType<? extends Creaking> type, Level level) {
		super(type, level);
	}

	public void setHomePos(BlockPos homePos) {
		this.homePos = homePos;
	}

	public BlockPos getHomePos() {
		return homePos;
	}

	public boolean isHeartBound() {
		return getHomePos() != null;
	}

	public boolean checkCanMove() {
		if (level() instanceof ServerLevel server) {
			for (ServerPlayer player : server.players()) {
				Vec3 toEyes = new Vec3(getX() - player.getX(), getEyeY() - player.getEyeY(), getZ() - player.getZ());
				if (player.isAlive() && !player.isSpectator() && toEyes.lengthSqr() < 1024.0D && toEyes.lengthSqr() > 0.0D
						&& player.getViewVector(1.0F).normalize().dot(toEyes.normalize()) > 0.8D && player.hasLineOfSight(this)) {
					return false;
				}
			}
		}
		return true;
	}

	public void tearDown() {
		discard();
	}

	/** Creaking answers its own target (the game reads it from the brain); here it is the mob target. */
	@Override
	public LivingEntity getTarget() {
		return super.getTarget();
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		BlockPos home = getHomePos();
		if (isHeartBound() && home != null && level.getBlockState(home).isAir()) {
			tearDown();
		} else if (!checkCanMove()) {
			getNavigation().stop();
			setDeltaMovement(0.0D, getDeltaMovement().y, 0.0D);
		}
	}
}
