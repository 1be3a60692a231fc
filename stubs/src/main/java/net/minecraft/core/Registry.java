// Stand-in for the host class net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Values keyed by Identifier, in registration order. */
public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	/** The id of a registered value, or null. */
	Identifier getKey(T value);

	/** The value of an id; a registry with a default value gives that for an unknown id, else null. */
	T getValue(Identifier id);

	Optional<T> getOptional(ResourceKey<T> key);

	Optional<Holder.Reference<T>> get(Identifier id);

	Holder.Reference<T> getOrThrow(ResourceKey<T> key);

	/** The registered entry of a value, or a direct holder for an unregistered one. */
	Holder<T> wrapAsHolder(T value);

	boolean containsKey(Identifier id);

	/** The entries of a tag; empty when no data file names it. */
	Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

	Set<Identifier> keySet();

	Stream<T> stream();

	static <T> T register(Registry<? super T> registry, Identifier id, T value) {
		((MappedRegistry<? super T>) registry).registerEntry(id, value);
		return value;
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((MappedRegistry<V>) registry).registerEntry(key.identifier(), value);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
		return ((MappedRegistry<T>) registry).registerEntry(id, value);
	}
}
