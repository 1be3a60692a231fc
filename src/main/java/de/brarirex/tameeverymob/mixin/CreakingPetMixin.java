/*
 * Frees tamed creakings from their heart block so they act like ordinary pets. Each hook runs at
 * the head of a creaking method and forces a fixed answer only when the creaking is tamed. The
 * forced answers are: no home position, not heart bound, able to move, no teardown or death
 * effects, and a target taken from the plain Mob logic.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Creaking.class)
public abstract class CreakingPetMixin extends Monster {
    /**
     * This constructor only satisfies the Monster superclass; extending Monster is what lets the
     * getTarget hook call super.getTarget.
     */
    protected CreakingPetMixin(EntityType<? extends Monster> type, Level world) {
        super(type, world);
    }

    @Inject(method = "getHomePos", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$detachHeart(CallbackInfoReturnable<BlockPos> cir) {
        if (TameHelper.isTamed(this)) {
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "isHeartBound", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$notTransient(CallbackInfoReturnable<Boolean> cir) {
        if (TameHelper.isTamed(this)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * The hook lists both method names so it can attach to whichever of canMove or checkCanMove
     * the creaking class declares.
     */
    @Inject(method = {"canMove", "checkCanMove"}, at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petCanMove(CallbackInfoReturnable<Boolean> cir) {
        if (TameHelper.isTamed(this)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = {"tearDown", "creakingDeathEffects", "setTearingDown"}, at = @At("HEAD"), cancellable = true)
    private void tameeverymob$ignoreOldHeart(CallbackInfo ci) {
        if (TameHelper.isTamed(this)) {
            ci.cancel();
        }
    }

    @Inject(method = "getTarget", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petTarget(CallbackInfoReturnable<LivingEntity> cir) {
        if (TameHelper.isTamed(this)) {
            // super.getTarget bypasses the creaking's own override and returns the Mob's stored
            // target, so a tamed creaking follows the target set by pet AI.
            cir.setReturnValue(super.getTarget());
        }
    }
}
