// Stand-in for the host class net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

/**
 * The registries of a running game: the built-in ones plus the data-driven ones (enchantments).
 * The stand-in game has one set, SHARED, for its server and client.
 */
public final class RegistryAccess implements HolderLookup.Provider {
	public static final RegistryAccess SHARED = new RegistryAccess();

	private final Map<ResourceKey<?>, Registry<?>> dataRegistries = new ConcurrentHashMap<>();

	private RegistryAccess() {
		// Data-driven in the game; here the values are registered by the class that names their keys.
		dataRegistries.put(Registries.ENCHANTMENT,
			new MappedRegistry<>(Registries.ENCHANTMENT, null, "net.minecraft.world.item.enchantment.Enchantments"));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
		Registry<?> registry = dataRegistries.get(registryKey);
		if (registry == null) {
			registry = BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
		}
		if (registry == null) {
			throw new IllegalStateException("Missing registry: " + registryKey);
		}
		return (Registry<T>) registry;
	}
}
