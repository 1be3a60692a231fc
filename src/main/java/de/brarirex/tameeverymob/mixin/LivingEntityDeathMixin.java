/*
 * On death, duplicate clones give no experience, every entity is passed to the tamed-death
 * handler, and a tamed non-clone mob's UUID is removed from the pet directory. A second hook
 * cancels death loot for clones.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDeathMixin {

    /**
     * Runs at HEAD, before vanilla death processing.
     */
    @Inject(method = "die", at = @At("HEAD"))
    private void tameeverymob$onTamedDeath(DamageSource damageSource, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (TameHelper.isDuplicateClone(entity)) {
            entity.skipDropExperience();
        }
        TameHelper.handleTamedMobDeath(entity, damageSource);
        // Clones are skipped, so a clone's death leaves the directory unchanged.
        if (entity instanceof Mob mob && TameHelper.isTamed(mob) && !TameHelper.isDuplicateClone(mob) && mob.level() instanceof ServerLevel world) {
            PetDirectoryState.get(world.getServer()).remove(mob.getUUID());
        }
    }

    /**
     * Cancelling at HEAD skips all death loot for a clone.
     */
    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$duplicateClonesDropNothing(ServerLevel world, DamageSource source, CallbackInfo ci) {
        if (TameHelper.isDuplicateClone((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }
}
