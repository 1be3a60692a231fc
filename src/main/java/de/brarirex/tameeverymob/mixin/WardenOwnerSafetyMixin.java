/*
 * Keeps a warden that counts as a mini-boss pet from harming or hunting its owner. Its darkness
 * pulse is reimplemented so that players in range still get darkness while the owner has it
 * removed. The targeting, anger and attack-target entry points all go through one shared test that
 * rejects entities the pet should not attack. For wardens that are not mini-boss pets, every hook
 * returns early and vanilla code runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Warden.class)
public abstract class WardenOwnerSafetyMixin {

    @Inject(
            method = "applyDarknessAround(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/entity/Entity;I)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void tameeverymob$excludeOwnerFromMiniWardenDarkness(
            ServerLevel world,
            Vec3 pos,
            Entity source,
            int range,
            CallbackInfo ci
    ) {
        // The method is static, so the warden is taken from the source argument. Darkness from any
        // other source, or from a warden that is not a mini-boss pet, runs vanilla.
        if (!(source instanceof Warden warden) || !TameHelper.isMiniBossPet(warden)) return;

        // The range is widened to double before squaring so the int product cannot overflow, and
        // squared distances avoid a square root. Example: range 20 gives 400, so a player 19
        // blocks away (361) is affected and one 21 blocks away (441) is not.
        double maxDistanceSquared = range * (double) range;
        for (ServerPlayer player : world.players()) {
            if (!player.isAlive() || player.isSpectator() || player.distanceToSqr(pos) > maxDistanceSquared) continue;

            if (TameHelper.isOwner(warden, player)) {
                // Removes the whole darkness effect from the owner, whatever its source.
                player.removeEffect(MobEffects.DARKNESS);
            } else {
                // Applies 260 ticks at amplifier 0, with ambient and visible both false, and the
                // warden as the effect source.
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 260, 0, false, false), warden);
            }
        }

        // Cancelling stops vanilla from reapplying darkness to the owner; the loop above has
        // already handled every other player in range.
        ci.cancel();
    }

    @Unique
    private boolean tameeverymob$isProtectedTarget(Entity target) {
        Warden warden = (Warden) (Object) this;
        return TameHelper.isMiniBossPet(warden) && target != null && TameHelper.shouldNotAttackOwnedTarget(warden, target);
    }

    @Inject(
            method = "canTargetEntity(Lnet/minecraft/world/entity/Entity;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tameeverymob$rejectOwnerAsValidTarget(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (tameeverymob$isProtectedTarget(entity)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "increaseAngerAt(Lnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tameeverymob$blockOwnerAngerSimple(Entity entity, CallbackInfo ci) {
        // Existing anger toward the protected entity is cleared and the increase is skipped, the
        // same as in the overload below.
        if (!tameeverymob$isProtectedTarget(entity)) return;

        Warden warden = (Warden) (Object) this;
        warden.clearAnger(entity);
        ci.cancel();
    }

    @Inject(
            method = "increaseAngerAt(Lnet/minecraft/world/entity/Entity;IZ)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tameeverymob$blockOwnerAnger(Entity entity, int additionalAnger, boolean playListeningSound, CallbackInfo ci) {
        if (!tameeverymob$isProtectedTarget(entity)) return;

        Warden warden = (Warden) (Object) this;
        warden.clearAnger(entity);
        ci.cancel();
    }

    @Inject(
            method = "setAttackTarget(Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void tameeverymob$blockOwnerAttackTarget(LivingEntity target, CallbackInfo ci) {
        // Besides clearing anger, this drops the current target and stops pathing, so a warden
        // already heading for the owner halts.
        if (!tameeverymob$isProtectedTarget(target)) return;

        Warden warden = (Warden) (Object) this;
        warden.clearAnger(target);
        warden.setTarget(null);
        warden.getNavigation().stop();
        ci.cancel();
    }
}
