// Stand-in for the host class net.fabricmc.fabric.api.particle.v1.FabricParticleTypes.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.core.particles.SimpleParticleType;

public final class FabricParticleTypes {
	private FabricParticleTypes() {
	}

	/** A new particle type without options, not forced to show at any distance. */
	public static SimpleParticleType simple() {
		return new SimpleParticleType(false) {
		};
	}
}
