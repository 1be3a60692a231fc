// Stand-in for the host class net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text) {
		this.text = text;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		style = style.applyFormat(formatting);
		return this;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public String getString() {
		StringBuilder builder = new StringBuilder(text);
		for (Component sibling : siblings) {
			builder.append(sibling.getString());
		}
		return builder.toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof MutableComponent other
			&& text.equals(other.text) && style.equals(other.style) && siblings.equals(other.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, style, siblings);
	}

	@Override
	public String toString() {
		return getString();
	}
}
