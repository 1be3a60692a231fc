// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One part of the HUD, drawn on each HUD pass. */
@FunctionalInterface
public interface HudElement {
	void render(GuiGraphicsExtractor context, DeltaTracker tickCounter);
}
