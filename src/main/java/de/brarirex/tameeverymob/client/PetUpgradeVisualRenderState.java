/*
 * Accessors that let a living-entity render state carry a pet's upgrade entry and entity id.
 */
package de.brarirex.tameeverymob.client;

public interface PetUpgradeVisualRenderState {
    public PetUpgradeVisualClient.Entry tameEveryMob$getVisualEntry();

    public void tameEveryMob$setVisualEntry(PetUpgradeVisualClient.Entry entry);

    public int tameEveryMob$getEntityId();

    public void tameEveryMob$setEntityId(int entityId);
}
