/*
 * Moves a scale value across the two render phases. Extraction stores it in the render state, and
 * submit reads it back to scale the pose stack before the dragon is drawn. This relies on a state
 * being extracted before it is submitted. The scale lives on the state, not on the entity, so each
 * frame uses the value extracted for it.
 */
package de.brarirex.tameeverymob.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.brarirex.tameeverymob.client.EnderDragonRenderStateScale;
import de.brarirex.tameeverymob.client.PetUpgradeVisualClient;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The dragon's renderer is not a living-entity renderer, so it never draws the scale attribute.
 * A mini boss pet's scale is handed on to its render state and applied to the whole dragon;
 * every other dragon keeps 1.0.
 */
@Mixin(EnderDragonRenderer.class)
public abstract class EnderDragonRendererMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/boss/enderdragon/EnderDragon;Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;F)V", at = @At("TAIL"))
    private void tameEveryMob$handOnScale(EnderDragon dragon, EnderDragonRenderState state, float partialTick, CallbackInfo ci) {
        // The entry is null when the client holds no synced visuals for this id, and then the
        // scale is 1.0. For a mini boss pet whose SCALE attribute is 0.5, the state gets 0.5. A
        // tamed dragon that is not a mini boss also gets 1.0.
        PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(dragon.getId());
        ((EnderDragonRenderStateScale) state).tameEveryMob$setScale(entry != null && entry.miniBossPet() ? (float) dragon.getAttributeValue(Attributes.SCALE) : 1.0F);
    }

    /**
     * Injected at HEAD so the scale covers everything the method submits afterwards.
     */
    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/CameraRenderState;)V", at = @At("HEAD"))
    private void tameEveryMob$applyScale(EnderDragonRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState, CallbackInfo ci) {
        // The value is read from the state through the duck interface, so a state extracted
        // without the first injection would not carry a scale set by this mixin.
        float scale = ((EnderDragonRenderStateScale) state).tameEveryMob$getScale();
        // The scale is uniform on all three axes around the current pose origin. A value of 0.5
        // halves the dragon in every direction, and 1.0 leaves the pose unchanged.
        poseStack.scale(scale, scale, scale);
    }
}
