// Stand-in for the host class net.minecraft.world.entity.EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;

/** A reference to an entity by UUID, with the entity itself when it was given directly. */
public class EntityReference<T> {
	private final UUID uuid;
	private final T entity;

	private EntityReference(UUID uuid, T entity) {
		this.uuid = uuid;
		this.entity = entity;
	}

	public static <T> EntityReference<T> of(UUID uuid) {
		return new EntityReference<>(uuid, null);
	}

	public static <T extends Entity> EntityReference<T> of(T entity) {
		return new EntityReference<>(entity.getUUID(), entity);
	}

	public UUID getUUID() {
		return uuid;
	}

	/** The entity given directly, if any (lookups by UUID are left to the caller's level). */
	public T getEntity() {
		return entity;
	}

	public boolean matches(Entity other) {
		return other != null && uuid.equals(other.getUUID());
	}
}
