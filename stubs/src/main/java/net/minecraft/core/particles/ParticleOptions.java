// Stand-in for the host class net.minecraft.core.particles.ParticleOptions.
package net.minecraft.core.particles;

/** A particle to show: its type plus the type's options. */
public interface ParticleOptions {
	ParticleType<?> getType();
}
