// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

/**
 * Holds one renderer per entity type and draws entities through them. The renderers are built
 * on first use (in the game: on the first resource load, after the mods' client entry points):
 * a living-entity renderer for each living type (a humanoid model for players, zombies,
 * skeletons, endermen and armor stands), whose layers come from firing
 * LivingEntityRenderLayerRegistrationCallback once for it; the dragon gets its own renderer, and
 * non-living types a plain renderer without layers.
 */
public class EntityRenderDispatcher {
	/** The camera the frame is seen from; a headless client has none. */
	public Camera camera;
	private Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

	public EntityRenderDispatcher() {
	}

	/** The renderer of an entity type, or null for a type that is not registered. */
	public EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
		return renderers().get(type);
	}

	/** A new render state filled from the entity by its type's renderer. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public EntityRenderState extractRenderState(Entity entity, float partialTick) {
		EntityRenderer renderer = renderer(entity.getType());
		return renderer.createRenderState(entity, partialTick);
	}

	/**
	 * Submits what the state's entity looks like (for a living entity, each of its layers), in a
	 * pose of its own that is dropped again afterwards.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void submit(EntityRenderState state, CameraRenderState cameraState, PoseStack poseStack, SubmitNodeCollector collector) {
		EntityRenderer renderer = renderer(state.entityType);
		poseStack.pushPose();
		renderer.submit(state, poseStack, collector, cameraState);
		poseStack.popPose();
	}

	private EntityRenderer<?, ?> renderer(EntityType<?> type) {
		EntityRenderer<?, ?> renderer = getRenderer(type);
		if (renderer == null) {
			throw new IllegalArgumentException("No renderer for entity type " + type);
		}
		return renderer;
	}

	private Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
		if (renderers == null) {
			renderers = createRenderers();
		}
		return renderers;
	}

	private static Map<EntityType<?>, EntityRenderer<?, ?>> createRenderers() {
		Map<EntityType<?>, Class<?>> classes = entityClasses();
		EntityRendererProvider.Context context = new EntityRendererProvider.Context();
		Map<EntityType<?>, EntityRenderer<?, ?>> result = new LinkedHashMap<>();
		for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
			Class<?> entityClass = classes.getOrDefault(type, Entity.class);
			EntityRenderer<?, ?> renderer;
			if (EnderDragon.class.isAssignableFrom(entityClass)) {
				renderer = new EnderDragonRenderer(context);
			} else if (LivingEntity.class.isAssignableFrom(entityClass)) {
				renderer = livingRenderer(type, entityClass, context);
			} else {
				renderer = new EntityRenderer<Entity, EntityRenderState>(context, EntityRenderState::new);
			}
			result.put(type, renderer);
		}
		return result;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static LivingEntityRenderer<?, ?, ?> livingRenderer(EntityType<?> type, Class<?> entityClass, EntityRendererProvider.Context context) {
		LivingEntityRenderer<?, ?, ?> renderer;
		if (isHumanoid(entityClass)) {
			renderer = new LivingEntityRenderer<LivingEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>>(
				context, new HumanoidModel<>(), HumanoidRenderState::new);
		} else {
			renderer = new LivingEntityRenderer<LivingEntity, LivingEntityRenderState, EntityModel<LivingEntityRenderState>>(
				context, new EntityModel<LivingEntityRenderState>() {}, LivingEntityRenderState::new);
		}
		LivingEntityRenderer raw = renderer;
		LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(
			(EntityType<? extends LivingEntity>) type, renderer, layer -> raw.addLayer((RenderLayer) layer), context);
		return renderer;
	}

	private static boolean isHumanoid(Class<?> entityClass) {
		return Player.class.isAssignableFrom(entityClass) || Zombie.class.isAssignableFrom(entityClass)
			|| AbstractSkeleton.class.isAssignableFrom(entityClass) || Enderman.class.isAssignableFrom(entityClass)
			|| EntityTypes.ArmorStand.class.isAssignableFrom(entityClass);
	}

	/** The entity class of each type, read from the declared type argument of its EntityTypes constant. */
	private static Map<EntityType<?>, Class<?>> entityClasses() {
		Map<EntityType<?>, Class<?>> classes = new HashMap<>();
		for (Field field : EntityTypes.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != EntityType.class) {
				continue;
			}
			Type generic = field.getGenericType();
			if (!(generic instanceof ParameterizedType parameterized) || !(parameterized.getActualTypeArguments()[0] instanceof Class<?> entityClass)) {
				continue;
			}
			try {
				classes.put((EntityType<?>) field.get(null), entityClass);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return classes;
	}

	/**
	 * The camera (in the game net.minecraft.client.Camera, which is not part of this stand-in's
	 * files): its rotation turns billboards toward the viewer.
	 */
	public static class Camera {
		private final Quaternionf rotation = new Quaternionf();

		public Quaternionf rotation() {
			return rotation;
		}
	}
}
