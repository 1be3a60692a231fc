// Stand-in for the host class net.minecraft.world.entity.boss.enderdragon.EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The ender dragon: a flying mob with eight part hitboxes that follow it, wing flaps and growls
 * played through the level, healing from the nearest end crystal, a wall check on its head, neck
 * and body, and a phase: holding pattern (still), charging the nearest player (flies at them,
 * back to holding when close), hovering (still). On the server it reports to the level's dragon
 * fight each step and when it dies.
 */
public class EnderDragon extends Mob {
	/** Per part: blocks ahead along the facing, up, and to the side. */
	private static final double[][] PART_OFFSETS = {{6.5, 1, 0}, {4.5, 0.5, 0}, {0, 0, 0}, {-3, 0.5, 0}, {-5, 0.5, 0}, {-7, 0.5, 0}, {0, 1, 4.5}, {0, 1, -4.5}};
	public EndCrystal nearestCrystal;
	private final EnderDragonPart head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
	private final EnderDragonPart neck = new EnderDragonPart(this, "neck", 3.0F, 3.0F);
	private final EnderDragonPart body = new EnderDragonPart(this, "body", 5.0F, 3.0F);
	private final EnderDragonPart[] subEntities = {head, neck, body,
			new EnderDragonPart(this, "tail", 2.0F, 2.0F), new EnderDragonPart(this, "tail", 2.0F, 2.0F),
			new EnderDragonPart(this, "tail", 2.0F, 2.0F), new EnderDragonPart(this, "wing", 4.0F, 2.0F),
			new EnderDragonPart(this, "wing", 4.0F, 2.0F)};
	private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();
	private float flapTime;
	private int growlTime = 100;

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0D);
		setHealth(getMaxHealth());
		setNoGravity(true);
	}

	public EnderDragonPart[] getSubEntities() {
		return subEntities;
	}

	public EnderDragonPhaseManager getPhaseManager() {
		return phaseManager;
	}

	@Override
	public void aiStep() {
		super.aiStep();
		float oldFlap = flapTime;
		flapTime += 0.1F;
		if (Math.cos(oldFlap * 2.0D * Math.PI) <= -0.3D && Math.cos(flapTime * 2.0D * Math.PI) >= -0.3D) {
			level().playLocalSound(getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 5.0F, 0.8F + getRandom().nextFloat() * 0.3F, false);
		}
		if (--growlTime < 0) {
			level().playLocalSound(getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 2.5F, 0.8F + getRandom().nextFloat() * 0.3F, false);
			growlTime = 200 + getRandom().nextInt(200);
		}
		if (level() instanceof ServerLevel server) {
			runPhase(server);
			checkCrystals();
			checkWalls(server, head.getBoundingBox());
			checkWalls(server, neck.getBoundingBox());
			checkWalls(server, body.getBoundingBox());
			EnderDragonFight fight = server.getDragonFight();
			if (fight != null) {
				fight.updateDragon(this);
			}
		}
		double yaw = Math.toRadians(getYRot());
		for (int i = 0; i < subEntities.length; i++) {
			double ahead = PART_OFFSETS[i][0] * getScale();
			double side = PART_OFFSETS[i][2] * getScale();
			subEntities[i].setPos(getX() - Math.sin(yaw) * ahead + Math.cos(yaw) * side,
					getY() + PART_OFFSETS[i][1] * getScale(), getZ() + Math.cos(yaw) * ahead + Math.sin(yaw) * side);
		}
	}

	private void runPhase(ServerLevel server) {
		EnderDragonPhase<?> phase = phaseManager.getCurrentPhase().getPhase();
		ServerPlayer nearest = server.players().stream().filter(ServerPlayer::isAlive)
				.min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
		if (phase == EnderDragonPhase.HOLDING_PATTERN) {
			if (nearest != null && distanceToSqr(nearest) < 150.0D * 150.0D && getRandom().nextInt(200) == 0) {
				phaseManager.setPhase(EnderDragonPhase.CHARGING_PLAYER);
			}
		} else if (phase == EnderDragonPhase.CHARGING_PLAYER) {
			if (nearest == null || distanceToSqr(nearest) < 9.0D) {
				phaseManager.setPhase(EnderDragonPhase.HOLDING_PATTERN);
			} else {
				Vec3 step = nearest.position().subtract(position()).normalize().scale(0.6D);
				setDeltaMovement(step);
				setYRot((float) Math.toDegrees(Math.atan2(-step.x, step.z)));
			}
		}
	}

	private void checkCrystals() {
		if (nearestCrystal != null) {
			if (nearestCrystal.isRemoved()) {
				nearestCrystal = null;
			} else if (tickCount % 10 == 0 && getHealth() < getMaxHealth()) {
				setHealth(getHealth() + 1.0F);
			}
		}
		if (getRandom().nextInt(10) == 0) {
			nearestCrystal = level().getEntitiesOfClass(EndCrystal.class, getBoundingBox().inflate(32.0D), EndCrystal::isAlive)
					.stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
		}
	}

	/** Whether the box runs into solid blocks (the stand-in world has no block breaking). */
	private boolean checkWalls(ServerLevel level, AABB box) {
		for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
			for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
				for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
					if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) return true;
				}
			}
		}
		return false;
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		if (level() instanceof ServerLevel server && server.getDragonFight() != null) {
			server.getDragonFight().setDragonKilled(this);
		}
	}

	/** Its idle sound is the growl. */
	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.ENDER_DRAGON_GROWL;
	}

	@Override
	protected float getSoundVolume() {
		return 5.0F;
	}

	/** The dragon keeps its size whatever its scale attribute says. */
	@Override
	protected float sanitizeScale(float scale) {
		return 1.0F;
	}
}
