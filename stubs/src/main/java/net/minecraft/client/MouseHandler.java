// Stand-in for the host class net.minecraft.client.MouseHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

/**
 * The mouse: the host's entry points for moving it (onMove), the wheel (onScroll) and the buttons
 * (onButton), called with the window they happened in, as the window callbacks do.
 */
public class MouseHandler {
	private final Minecraft minecraft;
	private double accumulatedScroll;
	private double xpos;
	private double ypos;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The cursor moved to (x, y) in window pixels. */
	public void onMove(long window, double x, double y) {
		if (window == minecraft.getWindow().handle()) {
			xpos = x;
			ypos = y;
		}
	}

	/**
	 * The wheel turned in the window (vertical: positive up, negative down). In game, with no
	 * screen open, each whole step moves the selected hotbar slot: down to the next slot, up to
	 * the previous one, wrapping around the nine slots.
	 */
	public void onScroll(long window, double horizontal, double vertical) {
		if (window != minecraft.getWindow().handle() || minecraft.gui.screen() != null) {
			return;
		}
		LocalPlayer player = minecraft.player;
		if (player == null) {
			return;
		}
		if (accumulatedScroll != 0.0D && Math.signum(vertical) != Math.signum(accumulatedScroll)) {
			accumulatedScroll = 0.0D;
		}
		accumulatedScroll += vertical;
		int steps = (int) accumulatedScroll;
		if (steps == 0) {
			return;
		}
		accumulatedScroll -= steps;
		Inventory inventory = player.getInventory();
		inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - steps, Inventory.SELECTION_SIZE));
	}

	/**
	 * A mouse button was pressed (action 1) or released (action 0) in the window. An open screen
	 * gets the click at the cursor's GUI position; in game it holds or releases the mappings bound
	 * to that button and counts a press (left attacks, right uses, on the next client tick).
	 */
	public void onButton(long window, int button, int action) {
		if (window != minecraft.getWindow().handle()) {
			return;
		}
		InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
		boolean pressed = action == 1;
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			KeyMapping.set(key, false);
			int scale = minecraft.getWindow().getGuiScale();
			MouseButtonEvent event = new MouseButtonEvent(xpos / scale, ypos / scale, button);
			if (pressed) {
				screen.mouseClicked(event, false);
			} else {
				screen.mouseReleased(event);
			}
			return;
		}
		KeyMapping.set(key, pressed);
		if (pressed) {
			KeyMapping.click(key);
		}
	}
}
