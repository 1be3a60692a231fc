// Stand-in for the host class net.minecraft.client.renderer.RenderPipelines.
package net.minecraft.client.renderer;

public final class RenderPipelines {}
