// Stand-in for the host class net.minecraft.client.gui.components.AbstractButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A widget pressed by a left click, or by Enter / Space / keypad Enter while focused. */
public abstract class AbstractButton extends AbstractWidget {
	protected AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void onPress();

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		onPress();
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// 257 Enter, 32 Space, 335 keypad Enter (GLFW key codes)
		if (active && visible && (event.key() == 257 || event.key() == 32 || event.key() == 335)) {
			onPress();
			return true;
		}
		return false;
	}
}
