/*
 * A tamed pillager with a multi-shot tier fires a volley from PetProjectileHelper instead of its
 * normal ranged attack.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.illager.Pillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Pillager.class)
public abstract class PillagerEntityMixin {

    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$replacePillagerMultiShot(LivingEntity target, float pullProgress, CallbackInfo ci) {
        Mob pet = (Mob) (Object) this;
        // Short-circuit order means the volley is tried only for tamed pets with a tier; if
        // shootArrowVolley returns false, the vanilla shot still runs.
        if (TameHelper.isTamed(pet) && TameHelper.getMultiShotTier(pet) > 0 && PetProjectileHelper.shootArrowVolley(pet, target)) {
            ci.cancel();
        }
    }
}
