// Stand-in for the host class com.mojang.brigadier.arguments.StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	public enum StringType {
		/** One bare word. */
		SINGLE_WORD,
		/** A bare word or a quoted phrase. */
		QUOTABLE_PHRASE,
		/** Everything up to the end of the input. */
		GREEDY_PHRASE
	}

	private final StringType type;

	private StringArgumentType(StringType type) {
		this.type = type;
	}

	/**
	 * Brigadier also has string() for QUOTABLE_PHRASE, but this stub lacks it, so no factory here
	 * reaches the default branch of parse.
	 */
	public static StringArgumentType word() {
		return new StringArgumentType(StringType.SINGLE_WORD);
	}

	public static StringArgumentType greedyString() {
		return new StringArgumentType(StringType.GREEDY_PHRASE);
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	public StringType getType() {
		return type;
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		switch (type) {
			case GREEDY_PHRASE: {
				String text = reader.getRemaining();
				reader.setCursor(reader.getString().length());
				return text;
			}
			case SINGLE_WORD:
				return reader.readUnquotedString();
			default:
				return reader.readString();
		}
	}
}
