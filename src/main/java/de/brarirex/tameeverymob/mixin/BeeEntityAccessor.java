/*
 * Exposes Bee.setHasStung through a mixin invoker so that other code can reset a bee's stung flag
 * directly.
 */
package de.brarirex.tameeverymob.mixin;

import net.minecraft.world.entity.animal.bee.Bee;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Bee.class)
public interface BeeEntityAccessor {
    @Invoker("setHasStung")
    void tameeverymob$setHasStung(boolean hasStung);
}
