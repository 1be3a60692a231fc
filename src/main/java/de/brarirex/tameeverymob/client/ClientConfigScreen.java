/*
 * Settings screen for the client HUD. It has two on/off toggles, sliders for HUD X, Y, size and
 * opacity, and a Done button, and every control writes straight into the shared ClientConfig
 * instance. The HUD preview is drawn over the widgets and can be dragged with the left mouse
 * button. A drag writes the new position to the config and resyncs the X and Y sliders, so the
 * sliders and the panel agree. The config is saved in onClose, before the parent screen is
 * restored.
 */
package de.brarirex.tameeverymob.client;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class ClientConfigScreen extends Screen {
	private final Screen parent;
	private final ClientConfig config = ClientConfig.get();
	private ValueSlider hudXSlider;
	private ValueSlider hudYSlider;
	private boolean draggingHud;
	private double dragOffsetX;
	private double dragOffsetY;

	public ClientConfigScreen(Screen parent) {
		super(Component.literal("Tame Every Mob"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// The widgets form a 200 px column, centred horizontally, starting 82 px above the
		// vertical centre and spaced 24 px apart.
		int left = width / 2 - 100;
		int top = height / 2 - 82;
		addRenderableWidget(CycleButton.onOffBuilder(config.abilityHud).create(left, top, 200, 20,
				Component.literal("Ability HUD"), (button, value) -> config.abilityHud = value));
		addRenderableWidget(CycleButton.onOffBuilder(config.behaviorIcons).create(left, top + 24, 200, 20,
				Component.literal("Behavior icons above pets"), (button, value) -> config.behaviorIcons = value));
		// The X and Y slider ranges follow the current screen size minus 28. Math.max(1, ...)
		// keeps max above min, so the slider fraction never divides by zero on a tiny screen.
		hudXSlider = addRenderableWidget(new ValueSlider(left, top + 48, "HUD X", config.hudX, 0, Math.max(1, width - 28),
				value -> config.hudX = value));
		hudYSlider = addRenderableWidget(new ValueSlider(left, top + 72, "HUD Y", config.hudY, 0, Math.max(1, height - 28),
				value -> config.hudY = value));
		addRenderableWidget(new ValueSlider(left, top + 96, "HUD size", config.hudScalePercent, 60, 160,
				value -> config.hudScalePercent = value));
		addRenderableWidget(new ValueSlider(left, top + 120, "HUD opacity", config.hudOpacityPercent, 25, 100,
				value -> config.hudOpacityPercent = value));
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
				.bounds(left, top + 150, 200, 20).build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		super.extractRenderState(context, mouseX, mouseY, delta);
		AbilityHud.renderPreview(context);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
		double mouseX = click.x();
		double mouseY = click.y();
		// A left click inside the preview starts a drag and consumes the event. Storing the
		// cursor's offset from the panel corner keeps the panel from jumping to the cursor.
		if (click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && config.abilityHud && isInsideHud(mouseX, mouseY)) {
			draggingHud = true;
			dragOffsetX = mouseX - config.hudX;
			dragOffsetY = mouseY - config.hudY;
			return true;
		}
		return super.mouseClicked(click, doubleClick);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
		double mouseX = click.x();
		double mouseY = click.y();
		if (draggingHud && click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			// The new corner is the cursor minus the stored offset, clamped between 2 and the
			// screen edge minus the scaled panel size. For example, at width 400 and 100% scale,
			// hudX can go up to 374.
			config.hudX = Math.max(2, Math.min(width - AbilityHud.previewWidth(), (int) Math.round(mouseX - dragOffsetX)));
			config.hudY = Math.max(2, Math.min(height - AbilityHud.previewHeight(), (int) Math.round(mouseY - dragOffsetY)));
			// The sliders are resynced so their knob position and label match the dragged value.
			hudXSlider.sync(config.hudX);
			hudYSlider.sync(config.hudY);
			return true;
		}
		return super.mouseDragged(click, deltaX, deltaY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent click) {
		// A release of any button ends the drag.
		draggingHud = false;
		return super.mouseReleased(click);
	}

	private boolean isInsideHud(double mouseX, double mouseY) {
		return mouseX >= config.hudX && mouseX < config.hudX + AbilityHud.previewWidth()
				&& mouseY >= config.hudY && mouseY < config.hudY + AbilityHud.previewHeight();
	}

	@Override
	public void onClose() {
		config.save();
		minecraft.gui.setScreen(parent);
	}

	/**
	 * Slider over an integer range. The base class keeps value in 0–1, current() maps it to min +
	 * round(value*(max-min)), and applyValue passes that result to the setter. For example, the
	 * size slider (60–160) at 0.5 gives 110.
	 */
	private static final class ValueSlider extends AbstractSliderButton {
		private final String label;
		private final int min;
		private final int max;
		private final IntConsumer setter;

		private ValueSlider(int x, int y, String label, int initial, int min, int max, IntConsumer setter) {
			super(x, y, 200, 20, Component.empty(), (double) (initial - min) / (max - min));
			this.label = label;
			this.min = min;
			this.max = max;
			this.setter = setter;
			// updateMessage is called here, after the fields are set, because the super
			// constructor runs before label, min and max exist.
			updateMessage();
		}

		private int current() {
			return min + (int) Math.round(value * (max - min));
		}

		@Override
		protected void updateMessage() {
			setMessage(Component.literal(label + ": " + current()));
		}

		@Override
		protected void applyValue() {
			setter.accept(current());
		}

		/**
		 * Sets the fraction from an outside value, clamped to 0–1, without calling applyValue, so
		 * the setter isn't triggered again during a drag.
		 */
		private void sync(int current) {
			value = Math.max(0, Math.min(1, (double) (current - min) / (max - min)));
			updateMessage();
		}
	}
}
