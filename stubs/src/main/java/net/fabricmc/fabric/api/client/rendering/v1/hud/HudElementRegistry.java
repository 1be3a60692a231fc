// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

/** Where mods add HUD elements; the HUD pass (Gui.render) draws them in order. */
public interface HudElementRegistry {
	/** Adds the element after all others; each id can be used once. */
	static void addLast(Identifier id, HudElement element) {
		HudElements.add(id, element);
	}
}
