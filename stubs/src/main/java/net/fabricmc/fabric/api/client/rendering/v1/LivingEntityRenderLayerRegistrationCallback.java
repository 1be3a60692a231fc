// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Fired once for each living-entity renderer when the renderers are built, to add layers to it. */
@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
	Event<LivingEntityRenderLayerRegistrationCallback> EVENT = EventFactory.createArrayBacked(LivingEntityRenderLayerRegistrationCallback.class,
		listeners -> (entityType, entityRenderer, registrationHelper, context) -> {
			for (LivingEntityRenderLayerRegistrationCallback listener : listeners) {
				listener.registerRenderLayers(entityType, entityRenderer, registrationHelper, context);
			}
		});

	void registerRenderLayers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer,
		RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

	/** Adds a layer to the renderer the event was fired for, after its own layers. */
	@FunctionalInterface
	interface RegistrationHelper {
		void register(RenderLayer<?, ?> layer);
	}
}
