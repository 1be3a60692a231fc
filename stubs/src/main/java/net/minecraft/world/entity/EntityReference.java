// Stand-in for the host class net.minecraft.world.entity.EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;

/** A reference to an entity by UUID. */
public class EntityReference<T> {
	private final UUID uuid;

	private EntityReference(UUID uuid) {
		this.uuid = uuid;
	}

	public static <T> EntityReference<T> of(UUID uuid) {
		return new EntityReference<>(uuid);
	}

	public static <T extends Entity> EntityReference<T> of(T entity) {
		return new EntityReference<>(entity.getUUID());
	}

	public UUID getUUID() {
		return uuid;
	}
}
