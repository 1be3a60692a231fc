// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Draws the entities of one type: copies an entity into a render state, then submits what it
 * looks like from that state alone. A plain entity renderer has no model, so it submits nothing.
 */
public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	private final Supplier<S> stateFactory;

	public EntityRenderer(EntityRendererProvider.Context context, Supplier<S> stateFactory) {
		this.stateFactory = stateFactory;
	}

	public S createRenderState() {
		return stateFactory.get();
	}

	/** A new render state filled from the entity. */
	public final S createRenderState(T entity, float partialTick) {
		S state = createRenderState();
		extractRenderState(entity, state, partialTick);
		return state;
	}

	public void extractRenderState(T entity, S state, float partialTick) {
		state.entityType = entity.getType();
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
		state.ageInTicks = entity.tickCount + partialTick;
		state.boundingBoxWidth = entity.getBbWidth();
		state.boundingBoxHeight = entity.getBbHeight();
		state.isInvisible = entity.isInvisible();
		// The stand-in has no light engine: every entity is drawn at full block and sky light.
		state.lightCoords = 0xF000F0;
		state.nameTag = entity.hasCustomName() ? entity.getCustomName() : null;
	}

	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
	}
}
