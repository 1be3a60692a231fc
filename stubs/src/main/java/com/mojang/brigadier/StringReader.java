// Stand-in for the host class com.mojang.brigadier.StringReader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A cursor over the typed command line, used by the dispatcher and the argument types.
 */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public char read() {
		return string.charAt(cursor++);
	}

	public void skip() {
		cursor++;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	static boolean isUnquotedChar(char c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| c == '_' || c == '-' || c == '.' || c == '+';
	}

	/** Reads characters up to the next one that cannot be part of a bare word (e.g. a space). */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && isUnquotedChar(peek())) {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '.')) {
			cursor++;
		}
		String number = string.substring(start, cursor);
		if (number.isEmpty()) {
			throw new CommandSyntaxException("Expected integer", string, cursor);
		}
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException exception) {
			cursor = start;
			throw new CommandSyntaxException("Invalid integer '" + number + "'", string, cursor);
		}
	}

	/** Reads a string in double or single quotes, with backslash escapes. */
	public String readQuotedString() throws CommandSyntaxException {
		if (!canRead()) {
			return "";
		}
		char quote = peek();
		if (quote != '"' && quote != '\'') {
			throw new CommandSyntaxException("Expected quote to start a string", string, cursor);
		}
		skip();
		StringBuilder result = new StringBuilder();
		boolean escaped = false;
		while (canRead()) {
			char c = read();
			if (escaped) {
				if (c != quote && c != '\\') {
					cursor--;
					throw new CommandSyntaxException("Invalid escape sequence '" + c + "' in quoted string", string, cursor);
				}
				result.append(c);
				escaped = false;
			} else if (c == '\\') {
				escaped = true;
			} else if (c == quote) {
				return result.toString();
			} else {
				result.append(c);
			}
		}
		throw new CommandSyntaxException("Unclosed quoted string", string, cursor);
	}

	/** A quoted string if the next character is a quote, else a bare word. */
	public String readString() throws CommandSyntaxException {
		if (canRead() && (peek() == '"' || peek() == '\'')) {
			return readQuotedString();
		}
		return readUnquotedString();
	}
}
