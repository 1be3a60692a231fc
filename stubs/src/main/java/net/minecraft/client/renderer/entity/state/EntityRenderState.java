// Stand-in for the host class net.minecraft.client.renderer.entity.state.EntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {}
