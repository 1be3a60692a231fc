// Stand-in for the host class net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** The dragon's phases the stand-in runs: circling, charging a player, hovering in place. */
public class EnderDragonPhase<T extends DragonPhaseInstance> {
	public static final EnderDragonPhase<DragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>("HoldingPattern");
	public static final EnderDragonPhase<DragonPhaseInstance> CHARGING_PLAYER = new EnderDragonPhase<>("ChargingPlayer");
	public static final EnderDragonPhase<DragonPhaseInstance> HOVERING = new EnderDragonPhase<>("Hover");
	private final String name;

	private EnderDragonPhase(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
