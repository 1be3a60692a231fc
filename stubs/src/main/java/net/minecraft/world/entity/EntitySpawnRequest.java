// Stand-in for the host class net.minecraft.world.entity.EntitySpawnRequest.
package net.minecraft.world.entity;

/** How an entity is being created: the spawn reason and whether its position is snapped. */
public class EntitySpawnRequest<T extends Entity> {
	private final EntitySpawnReason reason;
	private final boolean alignPosition;

	public EntitySpawnRequest(EntitySpawnReason reason, boolean alignPosition) {
		this.reason = reason;
		this.alignPosition = alignPosition;
	}

	public EntitySpawnReason reason() {
		return reason;
	}
}
