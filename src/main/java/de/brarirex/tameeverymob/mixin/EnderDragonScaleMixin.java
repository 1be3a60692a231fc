/*
 * Lets a pet dragon keep a scale that vanilla sanitizeScale would otherwise replace; other dragons
 * still go through the vanilla method.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public abstract class EnderDragonScaleMixin {

    @Inject(method = "sanitizeScale", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$allowMiniDragonScale(float scale, CallbackInfoReturnable<Float> cir) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // The scale is clamped to between 1/16 and 16 times. For example, 0.01 becomes 0.0625,
            // 20 becomes 16, and 0.5 is kept.
            cir.setReturnValue(Mth.clamp(scale, 0.0625F, 16.0F));
        }
    }
}
