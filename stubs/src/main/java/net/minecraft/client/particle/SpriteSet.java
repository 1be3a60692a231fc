// Stand-in for the host class net.minecraft.client.particle.SpriteSet.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The sprites of one particle type. */
public interface SpriteSet {
	TextureAtlasSprite first();
}
