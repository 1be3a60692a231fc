// Stand-in for the host class net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;

/**
 * A named action bound to a key: whether it is held (isDown) and how many presses are still to be
 * handled (consumeClick). The host's input sets mappings through their key (set/click) or
 * directly (setDown/click on the mapping).
 */
public class KeyMapping {
	private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new ConcurrentHashMap<>();

	private final String name;
	private final InputConstants.Key key;
	private final Category category;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
		this.name = name;
		this.key = type.getOrCreate(keyCode);
		this.category = category;
		BY_KEY.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(this);
	}

	/** The input sets every mapping bound to the key as held or released. */
	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : BY_KEY.getOrDefault(key, List.of())) {
			mapping.setDown(down);
		}
	}

	/** The input counts one press of the key for every mapping bound to it. */
	public static void click(InputConstants.Key key) {
		for (KeyMapping mapping : BY_KEY.getOrDefault(key, List.of())) {
			mapping.clickCount++;
		}
	}

	/** Releases every mapping (as when the window loses focus or a screen opens). */
	public static void releaseAll() {
		for (List<KeyMapping> mappings : BY_KEY.values()) {
			for (KeyMapping mapping : mappings) {
				mapping.release();
			}
		}
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean down) {
		this.isDown = down;
	}

	/** True (and one press fewer pending) if a press is waiting to be handled. */
	public boolean consumeClick() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}

	private void release() {
		clickCount = 0;
		setDown(false);
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + "(" + key + ")";
	}

	/** The group a mapping is listed under in the controls screen. Each id can be registered once. */
	public record Category(Identifier id) {
		private static final Set<Category> REGISTERED = new LinkedHashSet<>();
		public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
		public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

		public static Category register(Identifier id) {
			Category category = new Category(id);
			synchronized (REGISTERED) {
				if (!REGISTERED.add(category)) {
					throw new IllegalArgumentException("Category '" + id + "' is already registered.");
				}
			}
			return category;
		}
	}
}
