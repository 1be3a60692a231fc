// Stand-in for the host class com.mojang.renderpearl.api.pipeline.RenderPipeline.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

/** A named way of drawing (shader and state); the stand-in keeps only its name. */
public class RenderPipeline {
	private final Identifier location;

	public RenderPipeline(Identifier location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
