/*
 * Exposes the private speedOld and position fields of WalkAnimationState as getters and setters,
 * so other code can read and overwrite a walk animation's previous speed and position.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WalkAnimationState.class)
public interface LimbAnimatorAccessor {
    @Accessor("speedOld") float tameeverymob$getPreviousSpeed();
    @Accessor("speedOld") void tameeverymob$setPreviousSpeed(float value);
    @Accessor("position") float tameeverymob$getPosition();
    @Accessor("position") void tameeverymob$setPosition(float value);
}
