// Stand-in for the host class net.minecraft.network.chat.TextColor.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An RGB text colour. */
public final class TextColor {
	private final int value;

	private TextColor(int value) {
		this.value = value;
	}

	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb & 0xFFFFFF);
	}

	public static TextColor fromLegacyFormat(ChatFormatting formatting) {
		return fromRgb(formatting.getColor());
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof TextColor other && value == other.value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		// This always gives the hex form; the game gives the name of a legacy formatting colour,
		// such as red, instead.
		return String.format("#%06X", value);
	}
}
