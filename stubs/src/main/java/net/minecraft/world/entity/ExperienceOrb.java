// Stand-in for the host class net.minecraft.world.entity.ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Experience lying in the world: a player touching it gains its value; it vanishes after 6000 ticks. */
public class ExperienceOrb extends Entity {
	private int value;
	private int age;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
		super(type, level);
	}

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		this(EntityTypes.EXPERIENCE_ORB, level);
		setPos(x, y, z);
		this.value = value;
	}

	/** Adds an orb holding the amount at the position. */
	public static void award(ServerLevel level, Vec3 pos, int amount) {
		// The game splits the amount into orbs of set sizes and merges them into nearby orbs; here
		// it becomes one orb.
		if (amount > 0) {
			level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
		}
	}

	public int getValue() {
		return value;
	}

	/** Drifts toward the nearest player within 8 blocks, falls, and vanishes after 6000 ticks. */
	@Override
	public void tick() {
		super.tick();
		Player nearest = level().getNearestPlayer(getX(), getY(), getZ(), 8.0D, entity -> !entity.isSpectator());
		if (nearest != null) {
			Vec3 toPlayer = new Vec3(nearest.getX() - getX(), nearest.getY() + nearest.getEyeHeight() / 2.0D - getY(), nearest.getZ() - getZ());
			double closeness = 1.0D - Math.sqrt(toPlayer.lengthSqr()) / 8.0D;
			if (closeness > 0.0D && toPlayer.lengthSqr() > 1.0E-6D) {
				addDeltaMovement(toPlayer.normalize().scale(closeness * closeness * 0.1D));
			}
		}
		Vec3 motion = getDeltaMovement();
		moveBy(motion.x, motion.y, motion.z);
		setDeltaMovement(motion.x * 0.98D, onGround() ? 0.0D : (motion.y - 0.03D) * 0.98D, motion.z * 0.98D);
		if (++age >= 6000) {
			discard();
		}
	}

	@Override
	public void playerTouch(Player player) {
		// Unlike the game, pickup ignores the player's pickup delay and mending.
		if (!level().isClientSide() && !isRemoved() && value > 0) {
			player.giveExperiencePoints(value);
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("Value", value);
		output.putInt("Age", age);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		value = input.getIntOr("Value", 0);
		age = input.getIntOr("Age", 0);
	}
}
