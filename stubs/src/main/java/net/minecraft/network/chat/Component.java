// Stand-in for the host class net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

/**
 * A text: its own contents, a style and appended siblings. Translatable texts show their text in
 * the Language, else their fallback or key.
 */
public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(key, key);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, key, args);
	}

	static MutableComponent translatableWithFallback(String key, String fallback) {
		return new MutableComponent(key, fallback != null ? fallback : key);
	}

	static MutableComponent empty() {
		return new MutableComponent("");
	}

	Style getStyle();

	/** The plain text of this component and all its siblings. */
	String getString();
}
