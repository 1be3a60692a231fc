// Stand-in for the host interface net.minecraft.world.entity.OwnableEntity.
package net.minecraft.world.entity;

/** An entity the game's own taming gives an owner. */
public interface OwnableEntity {
	EntityReference<LivingEntity> getOwnerReference();
}
