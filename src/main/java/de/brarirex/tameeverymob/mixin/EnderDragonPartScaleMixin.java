/*
 * Makes the hitboxes of a mini boss pet dragon's body parts match its size. After getDimensions
 * returns, the vanilla dimensions are scaled for the parent dragon by the product of
 * MiniBossHelper.scaleFor and ContentUpgrades.currentScaleFactor.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragonPart.class)
public abstract class EnderDragonPartScaleMixin {
    @Shadow @Final public EnderDragon parentMob;

    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void tameEveryMob$scaleMiniDragonParts(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        if (TameHelper.isMiniBossPet(parentMob)) {
            // The two factors multiply, so a scale of 0.5 with an upgrade factor of 1.2 gives
            // parts 0.6 times their vanilla size.
            cir.setReturnValue(cir.getReturnValue().scale(
                MiniBossHelper.scaleFor(parentMob) * ContentUpgrades.currentScaleFactor(parentMob)
            ));
        }
    }
}
