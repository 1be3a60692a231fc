/*
 * Hooks the start of explodeCreeper and hands the exploding creeper to
 * ExplosionRecoverHelper.schedule before the vanilla explosion code runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.ExplosionRecoverHelper;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperExplosionRecoverMixin {
    @Inject(method = "explodeCreeper", at = @At("HEAD"))
    private void tameEveryMob$scheduleExplosionRecover(CallbackInfo ci) {
        ExplosionRecoverHelper.schedule((Creeper) (Object) this);
    }
}
