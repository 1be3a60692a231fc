// Stand-in for the host class net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

/**
 * A kind of entity: builds new instances through its factory and knows its default size. The
 * types themselves live in EntityTypes, registered in BuiltInRegistries.ENTITY_TYPE.
 */
public class EntityType<T extends Entity> {
	private final EntityFactory<T> factory;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private String descriptionId;

	public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
		this.factory = factory;
		this.dimensions = dimensions;
		this.fireImmune = fireImmune;
	}

	public static Identifier getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	/** A new, not yet added entity of this type in the level. */
	public T create(Level level, EntitySpawnReason reason) {
		return factory.create(this, level);
	}

	/**
	 * Builds the entity a saved tag describes: its "id" names the type, the rest is loaded onto
	 * the new entity. Empty when the id is missing or unknown, or the type cannot be created.
	 */
	public static Optional<Entity> create(ValueInput input, Level level, EntitySpawnRequest<?> request) {
		Identifier id = Identifier.tryParse(input.getStringOr("id", ""));
		if (id == null) {
			return Optional.empty();
		}
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
		if (type == null || !id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(type))) {
			return Optional.empty();
		}
		Entity entity;
		try {
			entity = type.create(level, request.reason());
		} catch (UnsupportedOperationException e) {
			return Optional.empty();
		}
		if (entity == null) {
			return Optional.empty();
		}
		entity.load(input);
		return Optional.of(entity);
	}

	public EntityDimensions getDimensions() {
		return dimensions;
	}

	public boolean fireImmune() {
		return fireImmune;
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			Identifier key = getKey(this);
			descriptionId = key == null ? "entity.unregistered" : "entity." + key.getNamespace() + "." + key.getPath().replace('/', '.');
		}
		return descriptionId;
	}

	/** The type's name; without a loaded language it reads as the path in words ("Wither Skeleton"). */
	public Component getDescription() {
		Identifier key = getKey(this);
		String fallback = key == null ? getDescriptionId() : words(key.getPath());
		return Component.translatableWithFallback(getDescriptionId(), fallback);
	}

	private static String words(String path) {
		StringBuilder result = new StringBuilder();
		for (String word : path.split("_")) {
			if (word.isEmpty()) {
				continue;
			}
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return result.toString();
	}

	@Override
	public String toString() {
		return getDescriptionId();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
