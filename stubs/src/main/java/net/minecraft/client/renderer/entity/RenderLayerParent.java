// Stand-in for the host class net.minecraft.client.renderer.entity.RenderLayerParent.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** A renderer its layers belong to; layers read its model. */
public interface RenderLayerParent<S extends EntityRenderState, M extends EntityModel<? super S>> {
	M getModel();
}
