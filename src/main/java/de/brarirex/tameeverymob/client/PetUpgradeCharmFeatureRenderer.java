/*
 * Draws a pet's upgrade equipment on the mob as a render layer: small item charms hung around the
 * body and a sun-shield umbrella above the head. submit reads the visual entry that the render
 * state carries through PetUpgradeVisualRenderState, separates the sun shield from charm-type
 * equipment, then draws each piece in turn. For humanoid parent models each piece is attached to
 * the body or head part so it follows that part's pose. For any other model it is placed from the
 * bounding box in the layer's upside-down model space. Every draw is wrapped in pushPose/popPose
 * so the shared PoseStack is back as it was for the next layer.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class PetUpgradeCharmFeatureRenderer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    public PetUpgradeCharmFeatureRenderer(RenderLayerParent<S, M> context) {
        super(context);
    }

    @Override
    public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, S state, float yRot, float xRot) {
        // Nothing is drawn for mobs that are invisible, or invisible to the local player, so the
        // charms hide along with the body.
        if (state.isInvisible || state.isInvisibleToPlayer) {
            return;
        }
        // The cast requires every render state this layer receives to implement
        // PetUpgradeVisualRenderState; a null entry means no upgrade data was attached to this
        // state.
        PetUpgradeVisualClient.Entry visual = ((PetUpgradeVisualRenderState)state).tameEveryMob$getVisualEntry();
        if (visual == null) {
            return;
        }
        List<PetEquipmentType> charms = new ArrayList<PetEquipmentType>();
        boolean sunShield = false;
        // equipment() returns a copy of the four slots. Types that are not visible charms,
        // including NONE, are skipped, and charms keep slot order, so their position in the list
        // picks a placement below.
        for (PetEquipmentType type : visual.equipment()) {
            if (type == PetEquipmentType.SUN_SHIELD) {
                sunShield = true;
                continue;
            }
            if (!PetUpgradeCharmFeatureRenderer.tameeverymob$isVisibleCharm(type)) continue;
            charms.add(type);
        }
        // The shield is drawn at most once, even if several slots hold it.
        if (sunShield) {
            this.tameeverymob$renderSunShield(matrices, queue, light, state);
        }
        // The index counts only visible charms, so a skipped slot leaves no empty placement;
        // charms in slots 1 and 3 get placements 0 and 1.
        for (int i = 0; i < charms.size(); ++i) {
            this.tameeverymob$renderCharm(matrices, queue, light, state, charms.get(i), i);
        }
    }

    /**
     * Only these types are drawn as hanging charms; SUN_SHIELD has its own path, and any other
     * type draws nothing.
     */
    private static boolean tameeverymob$isVisibleCharm(PetEquipmentType type) {
        return type == PetEquipmentType.FIRE_ATTACK || type == PetEquipmentType.REGENERATION || type == PetEquipmentType.EGG_ATTACK || type == PetEquipmentType.MELEE_ATTACK || type.isLastStand() || type.isPoisonAttack();
    }

    /**
     * Builds the item for the type, then draws it relative to the body part of a humanoid model,
     * or otherwise at one of four waist placements derived from the bounding box.
     */
    private void tameeverymob$renderCharm(PoseStack matrices, SubmitNodeCollector queue, int light, S state, PetEquipmentType type, int index) {
        ItemStack stack = ModItems.createPetEquipmentStack(type);
        if (stack.isEmpty()) {
            return;
        }
        if (this.tameeverymob$renderBipedCharm(matrices, queue, light, state, stack, index)) {
            return;
        }
        // Floors keep small mobs from getting charms pressed into the body. For example, height
        // 1.95 and width 0.6 give scale 1.95*0.16 = 0.312, inside [0.22, 0.38], and waistY
        // 1.95*0.64 = 1.248, inside [0.72, 1.45].
        float height = Math.max(0.8f, state.boundingBoxHeight);
        float width = Math.max(0.45f, state.boundingBoxWidth);
        float scale = Math.max(0.22f, Math.min(0.38f, height * 0.16f));
        float waistY = Math.max(0.72f, Math.min(height * 0.64f, 1.45f));
        // Each row holds x and z as fractions of width, a y offset as a fraction of height, and a
        // yaw in degrees; rows come in left/right mirrored pairs, one pair at z -0.34 and one near
        // z 0.
        float[][] positions = new float[][]{{-0.30f, 0.0f, -0.34f, -10.0f}, {0.30f, 0.0f, -0.34f, 10.0f}, {-0.36f, 0.02f, 0.02f, 72.0f}, {0.36f, 0.02f, 0.02f, -72.0f}};
        // The index wraps modulo 4, so index 4 would reuse row 0.
        float[] p = positions[index % positions.length];
        matrices.pushPose();
        // Layers draw in the model's space, upside down with its origin 1.501 above the feet, so a
        // height above the feet is 1.501 minus it.
        matrices.translate(p[0] * width, 1.501f - waistY - p[1] * height, p[2] * width);
        matrices.rotate(Axis.YP.rotationDegrees(p[3]));
        matrices.rotate(Axis.ZP.rotationDegrees(90.0f));
        matrices.scale(scale, scale, scale);
        this.tameeverymob$renderItem(stack, matrices, queue, light, state, index);
        matrices.popPose();
    }

    /**
     * Returns false without touching the pose stack when the parent model is not humanoid, so the
     * caller falls back to bounding-box placement. Otherwise it draws and returns true.
     */
    private boolean tameeverymob$renderBipedCharm(PoseStack matrices, SubmitNodeCollector queue, int light, S state, ItemStack stack, int index) {
        HumanoidModel<?> biped;
        EntityModel<? super S> entityModel = this.getParentModel();
        if (entityModel instanceof HumanoidModel) {
            biped = (HumanoidModel<?>)entityModel;
        } else {
            return false;
        }
        float scale = state.isBaby ? 0.18f : 0.25f;
        float[][] positions = new float[][]{{-0.22f, 0.36f, -0.34f, -8.0f}, {0.22f, 0.36f, -0.34f, 8.0f}, {-0.34f, 0.38f, -0.04f, 70.0f}, {0.34f, 0.38f, -0.04f, -70.0f}};
        float[] p = positions[index % positions.length];
        matrices.pushPose();
        // For babies, the pose is shifted by 0.75 and halved before the body transform, so the
        // body-relative offsets below land on the smaller body.
        if (state.isBaby) {
            matrices.translate(0.0f, 0.75f, 0.0f);
            matrices.scale(0.5f, 0.5f, 0.5f);
        }
        // Applying the body part's own transform makes the charm follow the body's current pose.
        biped.body.translateAndRotate(matrices);
        matrices.translate(p[0], p[1], p[2]);
        matrices.rotate(Axis.YP.rotationDegrees(180.0f + p[3]));
        matrices.rotate(Axis.ZP.rotationDegrees(90.0f));
        matrices.scale(scale, scale, scale);
        this.tameeverymob$renderItem(stack, matrices, queue, light, state, index);
        matrices.popPose();
        return true;
    }

    /**
     * Looks up the live entity by the id stored in the render state, because the item model is
     * resolved for a living holder. Nothing is drawn when there is no world or the id does not
     * resolve to a living entity.
     */
    private void tameeverymob$renderItem(ItemStack stack, PoseStack matrices, SubmitNodeCollector queue, int light, S state, int index) {
        Minecraft client = Minecraft.getInstance();
        int entityId = ((PetUpgradeVisualRenderState)state).tameEveryMob$getEntityId();
        Entity entity = client.level == null ? null : client.level.getEntity(entityId);
        if (!(entity instanceof LivingEntity)) {
            return;
        }
        LivingEntity livingEntity = (LivingEntity)entity;
        ItemStackRenderState itemState = new ItemStackRenderState();
        client.getItemModelResolver().updateForLiving(itemState, stack, ItemDisplayContext.FIXED, livingEntity);
        itemState.submit(matrices, queue, light, OverlayTexture.NO_OVERLAY, entityId * 31 + index);
    }

    /**
     * Humanoids get the umbrella on the head part. Other mobs get it centred just above the
     * bounding box, turned by a yaw taken from the entity id.
     */
    private void tameeverymob$renderSunShield(PoseStack matrices, SubmitNodeCollector queue, int light, S state) {
        if (this.tameeverymob$renderBipedSunShield(matrices, queue, light, state)) {
            return;
        }
        float height = Math.max(0.8f, state.boundingBoxHeight);
        float width = Math.max(0.55f, state.boundingBoxWidth);
        // For width 0.6 and height 1.95: max(0.6, 1.0725)*0.036 = 0.0386, raised to the 0.045
        // floor, and y = 1.95 + 0.04875 = 1.99875.
        float scale = Math.max(0.045f, Math.min(0.078f, Math.max(width, height * 0.55f) * 0.036f));
        float y = height + Math.max(0.01f, Math.min(0.1f, height * 0.025f));
        matrices.pushPose();
        // In the model's upside-down space, as for the charms above.
        matrices.translate(0.0f, 1.501f - y, 0.0f);
        // Turns the umbrella upright again, since the layer space is upside down.
        matrices.rotate(Axis.XP.rotationDegrees(180.0f));
        // id*37 mod 360 gives each mob a fixed yaw that stays the same every frame; id 10 gives
        // 370 % 360 = 10 degrees.
        matrices.rotate(Axis.YP.rotationDegrees((float)(((PetUpgradeVisualRenderState)state).tameEveryMob$getEntityId() * 37 % 360)));
        matrices.scale(scale, scale, scale);
        UmbrellaGlbRenderer.render(matrices, queue, light);
        matrices.popPose();
    }

    /**
     * Returns false for non-humanoid models so the caller uses bounding-box placement; otherwise
     * it draws on the head and returns true.
     */
    private boolean tameeverymob$renderBipedSunShield(PoseStack matrices, SubmitNodeCollector queue, int light, S state) {
        HumanoidModel<?> biped;
        EntityModel<? super S> entityModel = this.getParentModel();
        if (entityModel instanceof HumanoidModel) {
            biped = (HumanoidModel<?>)entityModel;
        } else {
            return false;
        }
        float height = Math.max(1.4f, state.boundingBoxHeight);
        // Babies use a fixed 0.04. Adults scale with height, clamped to [0.046, 0.06]: height 1.95
        // gives 0.0546, and the 1.4 height floor gives 0.0392, raised to 0.046.
        float scale = state.isBaby ? 0.04f : Math.max(0.046f, Math.min(0.06f, height * 0.028f));
        matrices.pushPose();
        if (state.isBaby) {
            matrices.translate(0.0f, 0.75f, 0.0f);
            matrices.scale(0.5f, 0.5f, 0.5f);
        }
        // Attaching to the head part makes the umbrella follow head turns; the -0.72 shift then
        // moves it up from the head's pivot in the flipped space.
        biped.head.translateAndRotate(matrices);
        matrices.translate(0.0f, -0.72f, 0.0f);
        matrices.rotate(Axis.XP.rotationDegrees(180.0f));
        matrices.rotate(Axis.YP.rotationDegrees(180.0f));
        matrices.scale(scale, scale, scale);
        UmbrellaGlbRenderer.render(matrices, queue, light);
        matrices.popPose();
        return true;
    }
}
