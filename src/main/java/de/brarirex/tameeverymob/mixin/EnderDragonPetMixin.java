/*
 * Changes how an ender dragon behaves, but only when TameHelper.isMiniBossPet reports it as a pet;
 * every hook repeats that check and otherwise leaves the vanilla behavior alone. For pets, the
 * crystal-healing check is skipped and the stored crystal is cleared. After each aiStep, a pet
 * that entered the charging phase is moved back to hovering. Flight sounds played inside aiStep
 * are thinned out and made quieter, the ambient sound is removed, and the sound volume is fixed at
 * a low value.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public abstract class EnderDragonPetMixin {
    @Inject(method = "checkCrystals", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$disableCrystalHealingForPet(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // Cancelling skips the vanilla crystal search, so a crystal stored before the dragon
            // became a pet would stay linked unless it is cleared here.
            dragon.nearestCrystal = null;
            ci.cancel();
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void tameEveryMob$keepPetDragonOutOfChargePhase(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (!TameHelper.isMiniBossPet(dragon)) {
            return;
        }
        // This clears the crystal again at the end of every tick, which covers any crystal
        // assigned elsewhere during aiStep.
        dragon.nearestCrystal = null;
        DragonPhaseInstance current = dragon.getPhaseManager().getCurrentPhase();
        // This runs at TAIL so it overrides a charge the AI chose this tick. Only CHARGING_PLAYER
        // is replaced; other phases stay with the vanilla AI.
        if (current != null && current.getPhase() == EnderDragonPhase.CHARGING_PLAYER) {
            dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        }
    }

    // Pet dragons only flap/growl occasionally and at reduced volume; other sounds are capped in volume.
    @Redirect(
            method = "aiStep",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V"
            )
    )
    private void tameEveryMob$quietPetDragonFlightSounds(
            Level world,
            double x,
            double y,
            double z,
            net.minecraft.sounds.SoundEvent sound,
            net.minecraft.sounds.SoundSource category,
            float volume,
            float pitch,
            boolean useDistance
    ) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (!TameHelper.isMiniBossPet(dragon)) {
            world.playLocalSound(x, y, z, sound, category, volume, pitch, useDistance);
            return;
        }

        // A flap plays only on ticks that are a multiple of 90. For example, tick 180 plays and
        // tick 181 is dropped, which gives one flap per 4.5 seconds at 20 ticks per second.
        if (sound == SoundEvents.ENDER_DRAGON_FLAP) {
            if (dragon.tickCount % 90 == 0) {
                world.playLocalSound(x, y, z, sound, category, 0.18F, pitch + 0.15F, useDistance);
            }
            return;
        }

        if (sound == SoundEvents.ENDER_DRAGON_GROWL) {
            // With a period of 180 ticks, a growl plays at most once every 9 seconds.
            if (dragon.tickCount % 180 == 0) {
                world.playLocalSound(x, y, z, sound, category, 0.22F, pitch + 0.2F, useDistance);
            }
            return;
        }

        // Any other sound keeps its own volume up to a cap. A volume of 5.0 becomes 0.25, while
        // 0.1 stays 0.1.
        world.playLocalSound(x, y, z, sound, category, Math.min(volume, 0.25F), pitch, useDistance);
    }

    @Inject(method = "getAmbientSound", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$disablePetDragonAmbient(CallbackInfoReturnable<SoundEvent> cir) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // A null ambient sound means the pet makes no idle sound at all.
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "getSoundVolume", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$lowerPetDragonSoundVolume(CallbackInfoReturnable<Float> cir) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            cir.setReturnValue(0.18F);
        }
    }
}
