// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Builds the renderer of one entity type; the stand-in only needs its Context. */
public interface EntityRendererProvider<T extends Entity> {
	/** What renderers are built with; the stand-in has no models or textures to hand over. */
	class Context {
		public Context() {
		}
	}
}
