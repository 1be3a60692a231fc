// Stand-in for the host class net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. Typed characters are appended while it has focus, Backspace removes the
 * last one; the value never exceeds the maximum length, and every change of the value is reported
 * to the responder.
 */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		onValueChange();
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) {
			value = value.substring(0, maxLength);
			onValueChange();
		}
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	/** Appends the text, cut to the room left under the maximum length. */
	private void insertText(String text) {
		int room = maxLength - value.length();
		if (room <= 0 || text.isEmpty()) {
			return;
		}
		value = value + (text.length() > room ? text.substring(0, room) : text);
		onValueChange();
	}

	private void onValueChange() {
		if (responder != null) {
			responder.accept(value);
		}
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!isFocused() || !active || event.codepoint() < 32 || event.codepoint() == 127) {
			return false;
		}
		insertText(Character.toString(event.codepoint()));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// 259 Backspace (GLFW key code)
		if (!isFocused() || !active || event.key() != 259) {
			return false;
		}
		if (!value.isEmpty()) {
			value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
			onValueChange();
		}
		return true;
	}

	/** Shows the value, or the hint while the field is empty and not focused. */
	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
		int textY = getY() + (height - 8) / 2;
		if (value.isEmpty() && !isFocused() && hint != null) {
			graphics.text(font, hint, getX() + 4, textY, 0xFF808080, true);
		} else if (!value.isEmpty()) {
			graphics.text(font, value, getX() + 4, textY, 0xFFE0E0E0, true);
		}
	}
}
