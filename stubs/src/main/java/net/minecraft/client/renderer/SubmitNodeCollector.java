// Stand-in for the host class net.minecraft.client.renderer.SubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Takes what a frame should draw, at the pose current when it is submitted. */
public interface SubmitNodeCollector {
	void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, int seed);

	<S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, int light, int overlay);

	void submitCustomGeometry(PoseStack poseStack, RenderPipeline pipeline, CustomGeometryRenderer renderer);

	/** Writes hand-made geometry at the given pose. */
	@FunctionalInterface
	interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer buffer);
	}
}
