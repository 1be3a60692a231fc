// Stand-in for the host class net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

/** Coloured dust of some size. */
public class DustParticleOptions implements ParticleOptions {
	private final int color;
	private final float scale;

	public DustParticleOptions(int color, float scale) {
		this.color = color;
		this.scale = scale;
	}

	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}
}
