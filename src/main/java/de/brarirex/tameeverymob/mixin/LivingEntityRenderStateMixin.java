/*
 * Adds two fields to every living-entity render state and exposes them through
 * PetUpgradeVisualRenderState, so code that fills a render state can carry a pet upgrade visual
 * entry and an entity id on to rendering.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.client.PetUpgradeVisualClient;
import de.brarirex.tameeverymob.client.PetUpgradeVisualRenderState;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements PetUpgradeVisualRenderState {
    /**
     * Null until the setter is called, and the getter returns it as is.
     */
    @Unique
    private PetUpgradeVisualClient.Entry tameEveryMob$visualEntry;

    /**
     * Stays 0 until the setter is called.
     */
    @Unique
    private int tameEveryMob$entityId;

    @Override
    public PetUpgradeVisualClient.Entry tameEveryMob$getVisualEntry() {
        return tameEveryMob$visualEntry;
    }

    @Override
    public void tameEveryMob$setVisualEntry(PetUpgradeVisualClient.Entry entry) {
        this.tameEveryMob$visualEntry = entry;
    }

    @Override
    public int tameEveryMob$getEntityId() {
        return tameEveryMob$entityId;
    }

    @Override
    public void tameEveryMob$setEntityId(int entityId) {
        this.tameEveryMob$entityId = entityId;
    }
}
