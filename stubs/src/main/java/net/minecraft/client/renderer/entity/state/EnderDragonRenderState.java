// Stand-in for the host class net.minecraft.client.renderer.entity.state.EnderDragonRenderState.
package net.minecraft.client.renderer.entity.state;

/** The dragon's render state; its renderer is not a living-entity renderer, so it has no layers. */
public class EnderDragonRenderState extends EntityRenderState {}
