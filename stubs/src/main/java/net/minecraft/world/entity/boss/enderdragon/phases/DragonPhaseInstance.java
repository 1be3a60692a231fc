// Stand-in for the host class net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** The running instance of a dragon phase. */
public interface DragonPhaseInstance {
	EnderDragonPhase<? extends DragonPhaseInstance> getPhase();
}
