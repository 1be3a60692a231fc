/*
 * Registers client providers for the mod's four particle types, each drawn as one translucent
 * sprite quad. HEART and FAILURE live 32 ticks, are larger and drift up slowly. GIANT and ANGRY
 * live 18 ticks, are smaller and rise faster.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.tame.ContentParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;

public final class ContentParticleClient {
	private ContentParticleClient() {}

	public static void register() {
		for (SimpleParticleType type : new SimpleParticleType[] {
				ContentParticles.GIANT, ContentParticles.ANGRY, ContentParticles.HEART, ContentParticles.FAILURE
		}) {
			ParticleProviderRegistry.getInstance().register(type, sprites -> (options, world, x, y, z, dx, dy, dz, random)
					-> new Effect(world, x, y, z, sprites.first(), type == ContentParticles.HEART || type == ContentParticles.FAILURE));
		}
	}

	private static final class Effect extends SingleQuadParticle {
		Effect(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite, boolean result) {
			super(level, x, y, z, sprite);
			this.lifetime = result ? 32 : 18;
			this.quadSize = result ? 0.35F : 0.16F;
			this.hasPhysics = false;
			this.yd = result ? 0.006 : 0.04;
		}

		@Override protected Layer getLayer() { return Layer.TRANSLUCENT; }
		@Override public void tick() {
			super.tick();
			// Alpha stays at 1 until the last 8 ticks, then fades linearly: with lifetime 32 at
			// age 28 it is 4/8 = 0.5.
			this.alpha = Math.min(1.0F, (this.lifetime - this.age) / 8.0F);
		}
	}
}
