/*
 * Lets other code call Mob's protected getAmbientSound to learn which idle sound a mob has.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Mob.class)
public interface MobEntitySoundAccessor {
    @Invoker("getAmbientSound")
    SoundEvent tameeverymob$invokeGetAmbientSound();
}
