/*
 * Stops mini boss pet dragons from breaking blocks. checkWalls is answered with false before it
 * runs for any dragon that TameHelper reports as a mini boss pet, while other dragons keep the
 * vanilla behaviour.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public abstract class EnderDragonDestroyBlocksMixin {
    @Inject(method = "checkWalls", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$miniDragonNoBlockDestroy(ServerLevel world, AABB box, CallbackInfoReturnable<Boolean> cir) {
        Entity dragon = (Entity) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            cir.setReturnValue(false);
        }
    }
}
