// Stand-in for the host class net.minecraft.client.renderer.RenderPipelines.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

/**
 * Each pipeline here gets only a name, unlike the game's RenderPipelines, which also sets each
 * pipeline's shaders and blending.
 */
public final class RenderPipelines {
	public static final RenderPipeline GUI_TEXTURED = new RenderPipeline(Identifier.withDefaultNamespace("pipeline/gui_textured"));
	public static final RenderPipeline ENTITY_CUTOUT_NO_CULL = new RenderPipeline(Identifier.withDefaultNamespace("pipeline/entity_cutout_no_cull"));

	private RenderPipelines() {
	}
}
