/*
 * Hooks every projectile's tick. At HEAD it discards projectiles the helper flags as vanilla
 * multishot extras and skips their tick. At TAIL it lets the helper steer shoot-assist projectiles
 * after vanilla movement.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetProjectileHelper;

import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Projectile.class)
public abstract class ProjectileEntityMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$suppressVanillaMultiShotSingleProjectiles(CallbackInfo ci) {
        Projectile projectile = (Projectile) (Object) this;
        if (PetProjectileHelper.shouldSuppressVanillaMultiShotProjectile(projectile)) {
            // Discarding and cancelling together stop the projectile from moving or hitting
            // anything during this tick.
            projectile.discard();
            ci.cancel();
        }
    }

    /**
     * Not reached for a projectile cancelled at HEAD.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$guideShootAssistProjectiles(CallbackInfo ci) {
        PetProjectileHelper.guideShootAssistProjectile((Projectile) (Object) this);
    }
}
