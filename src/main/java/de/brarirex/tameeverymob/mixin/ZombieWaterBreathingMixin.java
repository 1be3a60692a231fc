/*
 * For a zombie with the water-breathing upgrade, this reports that it does not convert in water,
 * which keeps it from turning into a drowned. Every other zombie keeps the vanilla answer, because
 * the handler only sets a value when the upgrade is present.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.monster.zombie.Zombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class ZombieWaterBreathingMixin {

    @Inject(method = "convertsInWater", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$waterUpgradePreventsDrownedConversion(CallbackInfoReturnable<Boolean> cir) {
        if (TameHelper.hasWaterBreathingUpgrade((Zombie) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
