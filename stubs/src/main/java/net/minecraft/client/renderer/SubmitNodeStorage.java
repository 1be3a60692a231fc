// Stand-in for the host class net.minecraft.client.renderer.SubmitNodeStorage.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * The collector of a frame: keeps, in submission order, every item, model and custom geometry it was
 * handed, with a copy of the pose, so a run or a test can read what was drawn.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
	public final List<ItemSubmit> items = new ArrayList<>();
	public final List<ModelSubmit> models = new ArrayList<>();
	public final List<Matrix4f> customGeometry = new ArrayList<>();

	@Override
	public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, int seed) {
		items.add(new ItemSubmit(stack.copy(), displayContext, new Matrix4f(poseStack.last().pose()), light, overlay, seed));
	}

	@Override
	public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, int light, int overlay) {
		models.add(new ModelSubmit(model, new Matrix4f(poseStack.last().pose()), light, overlay));
	}

	@Override
	public void submitCustomGeometry(PoseStack poseStack, RenderPipeline pipeline, CustomGeometryRenderer renderer) {
		customGeometry.add(new Matrix4f(poseStack.last().pose()));
		renderer.render(poseStack.last(), new VertexConsumer() {});
	}

	public record ItemSubmit(ItemStack stack, ItemDisplayContext displayContext, Matrix4f pose, int light, int overlay, int seed) {}

	public record ModelSubmit(EntityModel<?> model, Matrix4f pose, int light, int overlay) {}
}
