// Stand-in for the host class net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/** The style of a text: its colour (null: inherited / default). */
public final class Style {
	public static final Style EMPTY = new Style(null);

	private final TextColor color;

	private Style(TextColor color) {
		this.color = color;
	}

	public TextColor getColor() {
		return color;
	}

	public Style withColor(TextColor color) {
		return new Style(color);
	}

	/** This style with the colour of formatting. */
	public Style applyFormat(ChatFormatting formatting) {
		return withColor(TextColor.fromLegacyFormat(formatting));
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Style other && Objects.equals(color, other.color);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(color);
	}

	@Override
	public String toString() {
		return "Style{color=" + color + "}";
	}
}
