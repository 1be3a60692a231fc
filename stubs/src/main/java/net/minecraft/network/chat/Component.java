// Stand-in for the host class net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

/**
 * A text: its own contents, a style and appended siblings. Translatable texts show their key (or
 * their fallback), as no language is loaded.
 */
public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(key);
	}

	/** Shows the key, as the game does for a key without translation (the args are not shown). */
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key);
	}

	static MutableComponent translatableWithFallback(String key, String fallback) {
		return new MutableComponent(fallback != null ? fallback : key);
	}

	static MutableComponent empty() {
		return new MutableComponent("");
	}

	Style getStyle();

	/** The plain text of this component and all its siblings. */
	String getString();
}
