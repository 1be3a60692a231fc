/*
 * Lets the Ender Dragon keep a requested scale above normal while ContentUpgrades reports it
 * enlarged.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.ContentUpgrades;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Skips the dragon's scale clamping while it is enlarged, so the requested scale is kept. */
@Mixin(EnderDragon.class)
public abstract class GiantDragonScaleMixin {
    @Inject(method = "sanitizeScale", at = @At("HEAD"), cancellable = true)
    private void tem$giantScale(float requested, CallbackInfoReturnable<Float> cir) {
        // Only a factor above 1.0 bypasses sanitizeScale. At 1.0 or below, the method runs as
        // usual, and setReturnValue skips its body.
        if (ContentUpgrades.currentScaleFactor((EnderDragon) (Object) this) > 1.0F) cir.setReturnValue(requested);
    }
}
