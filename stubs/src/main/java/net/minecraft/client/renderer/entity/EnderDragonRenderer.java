// Stand-in for the host class net.minecraft.client.renderer.entity.EnderDragonRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** Draws the ender dragon: not a living-entity renderer, so it has no layers and no scale of its own. */
public class EnderDragonRenderer extends EntityRenderer<EnderDragon, EnderDragonRenderState> {
	private final EntityModel<EnderDragonRenderState> model = new EntityModel<EnderDragonRenderState>() {};

	public EnderDragonRenderer(EntityRendererProvider.Context context) {
		super(context, EnderDragonRenderState::new);
	}

	/** Declared here as in the game, so it can be targeted on this class. */
	@Override
	public void extractRenderState(EnderDragon entity, EnderDragonRenderState state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
	}

	/** Submits the dragon's model at the current pose. */
	@Override
	public void submit(EnderDragonRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
		collector.submitModel(model, state, poseStack, state.lightCoords, OverlayTexture.NO_OVERLAY);
	}
}
