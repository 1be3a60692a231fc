/*
 * Lets callbacks add render layers to living-entity renderers when the layer-adding event fires.
 * dispatch walks every registered entity type and keeps those whose renderer in the event is a
 * LivingEntityRenderer. For each one, it gives every callback the type, that renderer, the event
 * context and a helper whose register call adds a layer to that renderer.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event EVENT = new Event();

    void registerRenderers(EntityType<? extends LivingEntity> entityType,
                           LivingEntityRenderer<?, ?, ?> renderer,
                           RegistrationHelper helper,
                           EntityRendererProvider.Context context);

    @FunctionalInterface
    interface RegistrationHelper {
        <S extends LivingEntityRenderState> void register(RenderLayer<S, ?> feature);
    }

    final class Event {
        private final List<LivingEntityFeatureRendererRegistrationCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(LivingEntityFeatureRendererRegistrationCallback callback) {
            callbacks.add(callback);
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void dispatch(EntityRenderersEvent.AddLayers event) {
            for (EntityType<?> rawType : BuiltInRegistries.ENTITY_TYPE) {
                // The generic cast checks nothing at runtime. The instanceof test below is what
                // skips types whose renderer is not a LivingEntityRenderer, including types with
                // no renderer.
                EntityType<? extends LivingEntity> entityType = (EntityType<? extends LivingEntity>) rawType;
                if (event.getEntityRenderer(entityType) instanceof LivingEntityRenderer renderer) {
                    // A fresh helper is built per entity type and bound to that type's renderer,
                    // so a layer registered through it is added only to the renderer the callback
                    // was handed.
                    RegistrationHelper helper = new RegistrationHelper() {
                        @Override
                        public <S extends LivingEntityRenderState> void register(RenderLayer<S, ?> feature) {
                            renderer.addLayer(feature);
                        }
                    };
                    for (LivingEntityFeatureRendererRegistrationCallback callback : callbacks) {
                        callback.registerRenderers(entityType, renderer, helper, event.getContext());
                    }
                }
            }
        }
    }
}
