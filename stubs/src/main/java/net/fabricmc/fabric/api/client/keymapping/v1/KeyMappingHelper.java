// Stand-in for the host class net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/** Keeps the key mappings mods add; the client's Options lists them after the game's own. */
public final class KeyMappingHelper {
	private static final List<KeyMapping> MOD_MAPPINGS = new ArrayList<>();

	private KeyMappingHelper() {
	}

	/** Adds the mapping (a name can be registered only once) and returns it. */
	public static synchronized KeyMapping registerKeyMapping(KeyMapping keyMapping) {
		for (KeyMapping existing : MOD_MAPPINGS) {
			if (existing == keyMapping) {
				throw new IllegalArgumentException("Attempted to register a key mapping twice: " + keyMapping.getName());
			}
			if (existing.getName().equals(keyMapping.getName())) {
				throw new IllegalArgumentException("Attempted to register two key mappings with equal ID: " + keyMapping.getName() + "!");
			}
		}
		MOD_MAPPINGS.add(keyMapping);
		return keyMapping;
	}

	/** Plumbing: the mappings registered so far, in order. */
	public static synchronized List<KeyMapping> registeredKeyMappings() {
		return new ArrayList<>(MOD_MAPPINGS);
	}
}
