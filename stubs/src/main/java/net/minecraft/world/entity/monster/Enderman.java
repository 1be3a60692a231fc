// Stand-in for the host class net.minecraft.world.entity.monster.Enderman.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Carries at most one block, and turns on the first player within 64 blocks who stares at it. */
public class Enderman extends Monster implements NeutralMob {
	private BlockState carriedBlock;

	public Enderman(EntityType<? extends Enderman> type, Level level) {
		super(type, level);
	}

	public BlockState getCarriedBlock() {
		return carriedBlock;
	}

	public void setCarriedBlock(BlockState carriedBlock) {
		this.carriedBlock = carriedBlock;
	}

	/** True when the player's look points at this enderman's eyes, closer the farther away, and it is in sight. */
	public boolean isBeingStaredBy(Player player) {
		Vec3 toEyes = new Vec3(getX() - player.getX(), getEyeY() - player.getEyeY(), getZ() - player.getZ());
		double distance = toEyes.length();
		return distance > 0.0D && player.getViewVector(1.0F).normalize().dot(toEyes.normalize()) > 1.0D - 0.025D / distance
				&& player.hasLineOfSight(this);
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		if (getTarget() == null) {
			for (ServerPlayer player : level.players()) {
				if (player.isAlive() && distanceToSqr(player) < 4096.0D && isBeingStaredBy(player)) {
					setTarget(player);
					break;
				}
			}
		}
	}
}
