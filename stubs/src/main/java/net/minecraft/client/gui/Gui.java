// Stand-in for the host class net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The in-game GUI: the open screen, and the HUD pass that draws the registered HUD elements. */
public class Gui {
	private final Minecraft minecraft;
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The open screen, or null in game. */
	public Screen screen() {
		return screen;
	}

	/**
	 * Replaces the open screen (null closes it): the new one is initialised at the window's
	 * GUI-scaled size, and held keys are released.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			KeyMapping.releaseAll();
			Window window = minecraft.getWindow();
			screen.init(minecraft, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}

	/** The HUD pass: every registered HUD element draws, in order. */
	public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		for (HudElement element : HudElements.all()) {
			element.render(graphics, deltaTracker);
		}
	}
}
