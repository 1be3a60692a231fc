/*
 * Adds a scale value to each EnderDragonRenderState through the EnderDragonRenderStateScale
 * interface. It starts at 1.0, so a state renders unscaled until the setter writes another value.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.client.EnderDragonRenderStateScale;

import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EnderDragonRenderState.class)
public abstract class EnderDragonRenderStateMixin implements EnderDragonRenderStateScale {

    @Unique
    private float tameEveryMob$scale = 1.0F;

    @Override
    public float tameEveryMob$getScale() {
        return tameEveryMob$scale;
    }

    @Override
    public void tameEveryMob$setScale(float scale) {
        this.tameEveryMob$scale = scale;
    }
}
