// Stand-in for the host class net.minecraft.client.particle.ParticleEngine.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The client's particles: creates a particle through the provider registered for the options'
 * type (none registered: no particle), keeps the live ones and ages them each tick.
 */
public class ParticleEngine {
	/** Providers registered (through ParticleProviderRegistry) before or after an engine exists. */
	private static final Map<ParticleType<?>, ParticleProviderRegistry.PendingParticleProvider<?>> PENDING = new HashMap<>();

	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	private final List<Particle> particles = new ArrayList<>();
	private final Random random = new Random();

	public ParticleEngine() {
	}

	public static <T extends ParticleOptions> void registerProvider(ParticleType<T> type, ParticleProviderRegistry.PendingParticleProvider<T> provider) {
		PENDING.put(type, provider);
	}

	/** Creates and adds the particle for the options, or returns null when its type has no provider or the provider gives none. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		ParticleProvider provider = provider(options.getType());
		if (provider == null) {
			return null;
		}
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel level = minecraft == null ? null : minecraft.level;
		Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
		if (particle != null) {
			add(particle);
		}
		return particle;
	}

	public void add(Particle particle) {
		particles.add(particle);
	}

	/** Ticks every live particle once and drops those that died. */
	public void tick() {
		for (Particle particle : new ArrayList<>(particles)) {
			particle.tick();
		}
		particles.removeIf(particle -> !particle.isAlive());
	}

	/** The live particles, oldest first. */
	public List<Particle> getParticles() {
		return Collections.unmodifiableList(particles);
	}

	private ParticleProvider<?> provider(ParticleType<?> type) {
		ParticleProvider<?> provider = providers.get(type);
		if (provider == null) {
			ParticleProviderRegistry.PendingParticleProvider<?> pending = PENDING.get(type);
			if (pending == null) {
				return null;
			}
			TextureAtlasSprite sprite = new TextureAtlasSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
			provider = pending.create(() -> sprite);
			providers.put(type, provider);
		}
		return provider;
	}
}
