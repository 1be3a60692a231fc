/*
 * Client hook on the attack key: if MountedMobAbilityClient reports that it handled the aimed-at
 * target, vanilla's attack is skipped.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.client.MountedMobAbilityClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MountedMobAttackInputMixin {
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$useMountedAttackOnAimedMob(CallbackInfoReturnable<Boolean> cir) {
        // The helper runs on every attack press, and only a true result cancels.
        if (MountedMobAbilityClient.attackCrosshairTarget((Minecraft) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
