// Stand-in for the host class net.minecraft.client.renderer.entity.state.EnderDragonRenderState.
package net.minecraft.client.renderer.entity.state;

public class EnderDragonRenderState extends EntityRenderState {}
