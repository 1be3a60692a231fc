// Stand-in for the host class net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** A two-legged model; the stand-in has the parts layers attach to, at their resting pivots. */
public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
	public final ModelPart head = new ModelPart(0.0F, 0.0F, 0.0F);
	public final ModelPart body = new ModelPart(0.0F, 0.0F, 0.0F);
}
