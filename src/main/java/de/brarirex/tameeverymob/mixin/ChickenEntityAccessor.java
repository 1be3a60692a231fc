/*
 * Exposes the chicken's private eggTime field through a mixin accessor named
 * tameeverymob$getEggLayTime.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.animal.chicken.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Chicken.class)
public interface ChickenEntityAccessor {
    @Accessor("eggTime")
    int tameeverymob$getEggLayTime();
}
