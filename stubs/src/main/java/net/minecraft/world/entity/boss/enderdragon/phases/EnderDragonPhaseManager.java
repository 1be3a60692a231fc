// Stand-in for the host class net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** Holds the dragon's current phase; a new phase replaces the running instance. */
public class EnderDragonPhaseManager {
	private DragonPhaseInstance currentPhase;

	public EnderDragonPhaseManager() {
		setPhase(EnderDragonPhase.HOLDING_PATTERN);
	}

	public void setPhase(EnderDragonPhase<?> phase) {
		if (currentPhase == null || currentPhase.getPhase() != phase) {
			currentPhase = () -> phase;
		}
	}

	public DragonPhaseInstance getCurrentPhase() {
		return currentPhase;
	}
}
