// Stand-in for the host class net.minecraft.world.entity.monster.warden.Warden.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an anger level per suspect: sniffing (every 100 ticks, the nearest player within 16
 * blocks, +35) and being hurt (+100) raise it, and at 80 the suspect becomes the attack target.
 * Every 120 ticks it pulses Darkness to players within 20 blocks.
 */
public class Warden extends Monster {
	private static final int ANGRY = 80;
	private static final int MAX_ANGER = 150;
	/**
	 * Anger here only rises, up to the cap; in the game it also decays each tick.
	 */
	private final Map<Entity, Integer> angerBySuspect = new HashMap<>();

	public Warden(EntityType<? extends Warden> type, Level level) {
		super(type, level);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(500.0D);
		setHealth(getMaxHealth());
	}

	public static void applyDarknessAround(ServerLevel level, Vec3 pos, Entity source, int radius) {
		for (ServerPlayer player : level.players()) {
			if (player.isAlive() && player.distanceToSqr(pos) < radius * (double) radius) {
				player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 260, 0, false, false), source);
			}
		}
	}

	/**
	 * Unlike the game, creative and spectator players, armor stands and invulnerable entities can
	 * be targeted here.
	 */
	public boolean canTargetEntity(Entity entity) {
		return entity instanceof LivingEntity living && living != this && living.level() == level()
				&& living.isAlive() && !(living instanceof Warden);
	}

	public void increaseAngerAt(Entity entity) {
		increaseAngerAt(entity, 35, true);
	}

	public void increaseAngerAt(Entity entity, int additionalAnger, boolean playListeningSound) {
		if (!canTargetEntity(entity)) return;
		int anger = angerBySuspect.merge(entity, additionalAnger, (a, b) -> Math.min(MAX_ANGER, a + b));
		if (anger >= ANGRY && getTarget() == null) {
			setAttackTarget((LivingEntity) entity);
		}
	}

	public void clearAnger(Entity entity) {
		angerBySuspect.remove(entity);
	}

	public void setAttackTarget(LivingEntity target) {
		setTarget(target);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		boolean hurt = super.hurtServer(level, source, amount);
		if (hurt && source.getEntity() != null) {
			increaseAngerAt(source.getEntity(), ANGRY + 20, false);
		}
		return hurt;
	}

	@Override
	protected void customServerAiStep(ServerLevel server) {
		super.customServerAiStep(server);
		if (isAlive()) {
			angerBySuspect.keySet().removeIf(Entity::isRemoved);
			if (tickCount % 100 == 0) {
				ServerPlayer nearest = null;
				for (ServerPlayer player : server.players()) {
					if (player.isAlive() && !player.isSpectator() && distanceToSqr(player) < 256.0D
							&& (nearest == null || distanceToSqr(player) < distanceToSqr(nearest))) {
						nearest = player;
					}
				}
				if (nearest != null) increaseAngerAt(nearest);
			}
			if ((tickCount + getId()) % 120 == 0) {
				applyDarknessAround(server, position(), this, 20);
			}
		}
	}
}
