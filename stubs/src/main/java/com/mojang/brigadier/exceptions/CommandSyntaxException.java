// Stand-in for the host class com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

/**
 * Bad command input (or a command that refuses its source). The message is the plain reason;
 * input and cursor say where parsing stopped, when known (cursor -1 otherwise).
 */
public class CommandSyntaxException extends Exception {
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		super(message);
		this.input = input;
		this.cursor = cursor;
	}

	public int getCursor() {
		return cursor;
	}
}
