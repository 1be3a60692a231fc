/*
 * Render layer that draws a combat-mode icon item for living entities. It draws only for the pet's
 * owner, with behavior icons enabled in the client config, and only when the entity is visible.
 * The render state must implement PetUpgradeVisualRenderState, which supplies the visual entry and
 * entity id. The icon item is picked from the entry's combat string, offset by the box height,
 * turned with the camera rotation, scaled, and submitted as a FIXED-context item.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class PetBehaviorIconFeatureRenderer<S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends RenderLayer<S, M> {
    public PetBehaviorIconFeatureRenderer(RenderLayerParent<S, M> context) {
        super(context);
    }

    @Override
    public void submit(PoseStack matrices, SubmitNodeCollector queue, int light, S state, float yRot,
                       float xRot) {
        Minecraft client = Minecraft.getInstance();
        if (!ClientConfig.get().behaviorIcons
                || client.player == null
                || state.isInvisible
                || state.isInvisibleToPlayer) {
            return;
        }

        PetUpgradeVisualClient.Entry entry = ((PetUpgradeVisualRenderState) state).tameEveryMob$getVisualEntry();
        // The owner check compares string UUIDs, so no other player sees the icon.
        if (entry == null || !client.player.getStringUUID().equals(entry.ownerUuid())) {
            return;
        }

        // Any combat value other than the two listed strings gets the defensive icon.
        Item item = switch (entry.combat()) {
            case "PASSIVE" -> ModItems.UI_PASSIVE_ICON;
            case "AGGRESSIVE" -> ModItems.UI_AGGRESSIVE_ICON;
            default -> ModItems.UI_DEFENSIVE_ICON;
        };
        var icon = new ItemStack(item);
        int entityId = ((PetUpgradeVisualRenderState) state).tameEveryMob$getEntityId();

        matrices.pushPose();
        // The y offset is -(max(0.8, height) + 0.65). A 1.8-high entity gives -2.45, and a
        // 0.5-high one gives -1.45.
        matrices.translate(0.0F, -Math.max(0.8F, state.boundingBoxHeight) - 0.65F, 0.0F);
        if (client.getEntityRenderDispatcher().camera != null) {
            matrices.rotate(client.getEntityRenderDispatcher().camera.rotation());
        }
        matrices.scale(0.45F, 0.45F, 0.45F);
        // Drawing needs the id to resolve to a living entity in the client level. The push and pop
        // stay paired either way.
        if (client.level.getEntity(entityId) instanceof LivingEntity entity) {
            var itemState = new ItemStackRenderState();
            client.getItemModelResolver().updateForLiving(itemState, icon, ItemDisplayContext.FIXED, entity);
            itemState.submit(matrices, queue, light, OverlayTexture.NO_OVERLAY, entityId);
        }
        matrices.popPose();
    }
}
