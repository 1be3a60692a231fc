/*
 * Stops an enderman from counting its owner's gaze as a stare, which it would otherwise react to,
 * by returning false for that player before the vanilla check runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Enderman.class)
public abstract class EndermanOwnerSafetyMixin {

    @Inject(method = "isBeingStaredBy", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$ignoreOwnerStare(Player player, CallbackInfoReturnable<Boolean> cir) {
        Enderman enderman = (Enderman) (Object) this;
        // Other players, and endermen the player does not own, fall through to the vanilla stare
        // test.
        if (TameHelper.isOwner(enderman, player)) {
            cir.setReturnValue(false);
        }
    }
}
