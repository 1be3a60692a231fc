/*
 * Lets bees with the eternal stinger upgrade sting again and again. Any attempt to mark such a bee
 * as stung is cancelled. A successful hit records a sting for tamed bees and clears an upgraded
 * bee's anger and target. Every tick, a stung flag still set on an upgraded bee is reset through
 * BeeEntityAccessor.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Bee.class)
public abstract class BeeStingerMixin {
    @Inject(method = "setHasStung", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$keepStinger(boolean hasStung, CallbackInfo ci) {
        Bee bee = (Bee) (Object) this;
        if (hasStung && TameHelper.hasEternalStingerUpgrade(bee)) {
            ci.cancel();
        }
    }

    @Inject(method = "doHurtTarget", at = @At("RETURN"))
    private void tameeverymob$calmBeeAfterReusableSting(ServerLevel world, Entity target, CallbackInfoReturnable<Boolean> cir) {
        Bee bee = (Bee) (Object) this;
        // Only a hit that returned true and landed on a living target counts toward the tamed
        // bee's upgrade tasks.
        if (cir.getReturnValue() && target instanceof LivingEntity living && TameHelper.isTamed(bee)) {
            PetUpgradeTasks.recordSting(bee, living);
        }
        if (cir.getReturnValue() && TameHelper.hasEternalStingerUpgrade(bee)) {
            // Clearing the target, the anger and the persistent anger target makes the upgraded
            // bee stop attacking after each sting instead of chasing on.
            bee.setTarget(null);
            bee.stopBeingAngry();
            bee.setPersistentAngerTarget(null);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$repairOldStungBeeState(CallbackInfo ci) {
        Bee bee = (Bee) (Object) this;
        // This catches a flag that was set before the head hook could block it, since that hook
        // only stops new calls.
        if (TameHelper.hasEternalStingerUpgrade(bee) && bee.hasStung()) {
            ((BeeEntityAccessor) bee).tameeverymob$setHasStung(false);
        }
    }
}
