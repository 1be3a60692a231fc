// Stand-in for the host class net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Registers the client-side provider of a particle type. */
public interface ParticleProviderRegistry {
	static ParticleProviderRegistry getInstance() {
		return new ParticleProviderRegistry() {
			@Override
			public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleProvider<T> provider) {
				ParticleEngine.registerProvider(type, provider);
			}
		};
	}

	/** The provider is built from the type's sprites when a particle engine first needs it. */
	<T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleProvider<T> provider);

	/** Builds a particle provider once the type's sprites are known. */
	@FunctionalInterface
	interface PendingParticleProvider<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}
}
