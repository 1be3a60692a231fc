// Stand-in for the host class net.minecraft.world.entity.NeutralMob.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A mob that is calm until provoked, then angry at one target for a while. The anger state is
 * kept per mob by these default methods; a mob may override them to keep it itself.
 */
public interface NeutralMob {
	default int getRemainingPersistentAngerTime() {
		return AngerState.of(this).time;
	}

	default void setRemainingPersistentAngerTime(int ticks) {
		AngerState.of(this).time = Math.max(0, ticks);
	}

	default void setPersistentAngerTarget(EntityReference<LivingEntity> target) {
		AngerState.of(this).target = target;
	}

	/** Calms the mob: no anger target, no anger time, no attack target. */
	default void stopBeingAngry() {
		setPersistentAngerTarget(null);
		setRemainingPersistentAngerTime(0);
		if (this instanceof Mob mob) {
			mob.setLastHurtByMob(null);
			mob.setTarget(null);
		}
	}

	/** Counts the anger time down one tick (called from the mob's server AI); calm at zero. */
	default void updatePersistentAnger() {
		int left = getRemainingPersistentAngerTime();
		if (left > 0) {
			setRemainingPersistentAngerTime(left - 1);
			if (left - 1 == 0) {
				setPersistentAngerTarget(null);
			}
		}
	}

	/** The anger state of mobs that do not keep it themselves. */
	final class AngerState {
		private static final Map<NeutralMob, AngerState> STATES = new WeakHashMap<>();
		private int time;
		private EntityReference<LivingEntity> target;

		private AngerState() {
		}

		private static synchronized AngerState of(NeutralMob mob) {
			return STATES.computeIfAbsent(mob, key -> new AngerState());
		}
	}
}
