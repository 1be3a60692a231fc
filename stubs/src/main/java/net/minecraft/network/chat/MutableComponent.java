// Stand-in for the host class net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text) {
		this(null, text);
	}

	/** A translatable text: the key's text in the Language (else the fallback), with its arguments. */
	MutableComponent(String key, String fallback, Object... args) {
		this.text = fallback;
		this.key = key;
		this.args = args;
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
		StringBuilder builder = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key, text)));
		for (Component sibling : siblings) {
			builder.append(sibling.getString());
		}
		return builder.toString();
	}

	/** Each %s (or %1$s) replaced by its argument and %% by %, as the game does; else the template as it is. */
	private String format(String template) {
		StringBuilder out = new StringBuilder();
		Matcher matcher = FORMAT.matcher(template);
		int next = 0;
		int end = 0;
		while (matcher.find()) {
			out.append(template, end, matcher.start());
			end = matcher.end();
			if (matcher.group().equals("%%")) {
				out.append('%');
				continue;
			}
			int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
			if (!matcher.group(2).equals("s") || index < 0 || index >= args.length) {
				return template;
			}
			out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
		}
		return out.append(template.substring(end)).toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof MutableComponent other
			&& text.equals(other.text) && Objects.equals(key, other.key) && Arrays.equals(args, other.args)
			&& style.equals(other.style) && siblings.equals(other.siblings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
	}

	@Override
	public String toString() {
		// Here this gives the plain text, the same as getString; the game's
		// MutableComponent.toString instead describes the contents, style and siblings.
		return getString();
	}
}
