/*
 * Makes tamed sulfur cubes harmless and passes ownership on to the cubes they split into. The two
 * hooks work independently. One forces the damage and explosion checks to report false for a tamed
 * cube. The other, after a split child has been set up, tames that child for the parent's owner
 * UUID.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SulfurCube.class)
public abstract class SulfurCubePetMixin {

    /**
     * One handler serves both methods. Cancelling at HEAD with false means neither original body
     * runs for a tamed cube, while untamed cubes fall through to vanilla.
     */
    @Inject(
            method = {"canDealDamage", "canExplode"},
            at = @At("HEAD"),
            cancellable = true
    )
    private void tameeverymob$safePet(CallbackInfoReturnable<Boolean> cir) {
        if (TameHelper.isTamed((SulfurCube) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "setUpSplitCube",
            at = @At("TAIL")
    )
    private void tameeverymob$inheritOwner(AbstractCubeMob child, int count, float offsetX, float offsetZ, CallbackInfo ci) {
        SulfurCube parent = (SulfurCube) (Object) this;
        // Children of an untamed cube are left alone. The count and offset arguments are not used.
        if (!TameHelper.isTamed(parent)) return;

        // Only the owner UUID is passed on here. Unlike the slime split hook, none of the parent's
        // other pet data is copied.
        TameHelper.tameForOwnerUuid(child, TameHelper.getOwnerUuid(parent));
    }
}
