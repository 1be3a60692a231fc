// Stand-in for the host class net.minecraft.world.entity.animal.bee.Bee.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A successful sting marks the bee as stung and calms it; a stung bee dies 1200 ticks later. */
public class Bee extends Animal implements NeutralMob {
	private static final int STUNG_LIFETIME = 1200;
	private boolean hasStung;
	private boolean hasNectar;
	private int timeSinceSting;

	public Bee(EntityType<? extends Bee> type, Level level) {
		super(type, level);
	}

	public boolean hasStung() {
		return hasStung;
	}

	private void setHasStung(boolean hasStung) {
		this.hasStung = hasStung;
	}

	/** The stand-in world has no flowers, so a bee never gathers nectar by itself. */
	public boolean hasNectar() {
		return hasNectar;
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		boolean hit = super.doHurtTarget(level, target);
		if (hit) {
			setHasStung(true);
			stopBeingAngry();
		}
		return hit;
	}

	/** Declared here, as in the game, so the bee's own tick can be hooked. */
	@Override
	public void tick() {
		super.tick();
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		timeSinceSting = hasStung ? timeSinceSting + 1 : 0;
		if (timeSinceSting >= STUNG_LIFETIME) {
			hurtServer(level, damageSources().generic(), getHealth());
		}
	}
}
