// Stand-in for the host class net.minecraft.client.gui.components.AbstractSliderButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A slider holding a value from 0 to 1. A click or drag sets the value from the mouse's x across
 * the slider's width; each change calls applyValue, then updateMessage.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		setValueFromMouse(event.x());
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (!active || !visible) {
			return false;
		}
		setValueFromMouse(event.x());
		return true;
	}

	private void setValueFromMouse(double mouseX) {
		setValue((mouseX - getX()) / Math.max(1, width));
	}

	private void setValue(double newValue) {
		double old = value;
		value = Math.max(0, Math.min(1, newValue));
		if (old != value) {
			applyValue();
		}
		updateMessage();
	}
}
