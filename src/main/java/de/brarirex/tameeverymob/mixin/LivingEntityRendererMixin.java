/*
 * Runs at the end of each living render-state extraction. It copies the entity id, plus whatever
 * entry PetUpgradeVisualClient holds for that id, into the state through a duck interface. Feature
 * layers that draw later read both values from the state rather than from the entity.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.client.PetUpgradeVisualClient;
import de.brarirex.tameeverymob.client.PetUpgradeVisualRenderState;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the synced upgrade visuals and the entity id on to each living render state, for the
 * charm and behavior icon layers.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    /**
     * Injected at TAIL so it runs after vanilla has filled the state. Both values are set on every
     * extraction, so a reused state object never keeps an earlier entity's entry. The entry may be
     * null when the entity has no synced visuals.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void tameEveryMob$handOnVisualEntry(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        ((PetUpgradeVisualRenderState) state).tameEveryMob$setEntityId(entity.getId());
        ((PetUpgradeVisualRenderState) state).tameEveryMob$setVisualEntry(PetUpgradeVisualClient.get(entity.getId()));
    }
}
