/*
 * Replaces a skeleton's ranged attack with a pet arrow volley. At the start of performRangedAttack
 * the hook checks that the skeleton is tamed and has a multishot tier above zero, then asks
 * PetProjectileHelper to fire the volley.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSkeleton.class)
public abstract class AbstractSkeletonEntityMixin {
    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$replaceSkeletonMultiShot(LivingEntity target, float pullProgress, CallbackInfo ci) {
        Mob pet = (Mob) (Object) this;
        // The vanilla shot is cancelled only when shootArrowVolley returns true, so a volley that
        // fails falls back to the normal single arrow.
        if (TameHelper.isTamed(pet) && TameHelper.getMultiShotTier(pet) > 0 && PetProjectileHelper.shootArrowVolley(pet, target)) {
            ci.cancel();
        }
    }
}
