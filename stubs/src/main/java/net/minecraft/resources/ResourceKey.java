// Stand-in for the host class net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/** The key of an entry: the id of its registry plus its own id. Keys are interned, so == works. */
public final class ResourceKey<T> {
	private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
	private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();

	private final Identifier registry;
	private final Identifier identifier;

	private ResourceKey(Identifier registry, Identifier identifier) {
		this.registry = registry;
		this.identifier = identifier;
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier identifier) {
		return intern(registryKey.identifier, identifier);
	}

	/** The key of a registry itself (plumbing for Registries). */
	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier identifier) {
		return intern(ROOT, identifier);
	}

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> intern(Identifier registry, Identifier identifier) {
		return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + identifier, k -> new ResourceKey<>(registry, identifier));
	}

	public Identifier identifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + identifier + "]";
	}
}
