// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry (its element list).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Plumbing: the HUD elements added through HudElementRegistry, in drawing order. */
public final class HudElements {
	private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	private HudElements() {
	}

	static synchronized void add(Identifier id, HudElement element) {
		if (id == null || element == null) {
			throw new NullPointerException("HUD element id and element must not be null");
		}
		if (ELEMENTS.containsKey(id)) {
			throw new IllegalArgumentException("A HUD element with id " + id + " is already registered");
		}
		ELEMENTS.put(id, element);
	}

	/** The element registered under the id, or null. */
	public static synchronized HudElement get(Identifier id) {
		return ELEMENTS.get(id);
	}

	/** The elements in drawing order. */
	public static synchronized List<HudElement> all() {
		return new ArrayList<>(ELEMENTS.values());
	}
}
