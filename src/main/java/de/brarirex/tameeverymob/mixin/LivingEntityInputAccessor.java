/*
 * Exposes LivingEntity's forward and sideways movement input and its jump flag, which are
 * otherwise not accessible.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityInputAccessor {
    @Accessor("zza")
    float tameeverymob$getForwardSpeed();

    @Accessor("xxa")
    float tameeverymob$getSidewaysSpeed();

    @Accessor("jumping")
    boolean tameeverymob$isJumping();
}
