/*
 * Filters the result of ServerLevel.getDragons so that dragons TameHelper marks as mini-boss pets
 * are left out, and callers see only the other dragons.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerLevel.class)
public abstract class ServerWorldDragonFilterMixin {

    @Inject(method = "getDragons", at = @At("RETURN"), cancellable = true)
    private void tameEveryMob$excludeMiniDragonsFromFight(CallbackInfoReturnable<List<? extends EnderDragon>> cir) {
        // Builds a new list in the original order and leaves the returned list untouched.
        List<EnderDragon> filtered = new ArrayList<>();
        for (EnderDragon dragon : cir.getReturnValue()) {
            if (!TameHelper.isMiniBossPet(dragon)) {
                filtered.add(dragon);
            }
        }
        // The copy replaces the result even when nothing was removed.
        cir.setReturnValue(filtered);
    }
}
