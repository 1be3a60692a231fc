// Stand-in for the host class com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs typed command lines against it: space-separated words are
 * matched through literal and typed argument nodes, nodes the source may not use are skipped,
 * and the command of the node where the input ends is run.
 */
public class CommandDispatcher<S> {
	private final CommandNode<S> root = CommandNode.root();

	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return root.getChild(node.getName());
	}

	public CommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Parse<S> parse = parse(root, reader, source, new LinkedHashMap<>());
		if (parse.cursor < input.length()) {
			if (parse.error != null) {
				throw parse.error;
			}
			if (parse.node == root) {
				throw new CommandSyntaxException("Unknown command", input, parse.cursor);
			}
			throw new CommandSyntaxException("Incorrect argument for command", input, parse.cursor);
		}
		Command<S> command = parse.node.getCommand();
		if (command == null) {
			throw new CommandSyntaxException("Unknown command", input, parse.cursor);
		}
		return command.run(new CommandContext<>(source, input, parse.arguments));
	}

	/** Where parsing got to: the last node matched, the arguments so far, the cursor. */
	private static final class Parse<S> {
		final CommandNode<S> node;
		final Map<String, Object> arguments;
		final int cursor;
		/** The reason the single candidate at the stopping point was rejected, if there was one. */
		final CommandSyntaxException error;

		Parse(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
			this.node = node;
			this.arguments = arguments;
			this.cursor = cursor;
			this.error = error;
		}
	}

	private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
		String input = reader.getString();
		int start = reader.getCursor();
		if (!reader.canRead()) {
			return new Parse<>(node, arguments, start, null);
		}
		// A literal that matches the next word exactly wins over the argument children.
		int space = input.indexOf(' ', start);
		String word = space < 0 ? input.substring(start) : input.substring(start, space);
		List<CommandNode<S>> candidates = new ArrayList<>();
		CommandNode<S> literal = node.getChild(word);
		if (literal != null && literal.isLiteral()) {
			candidates.add(literal);
		} else {
			for (CommandNode<S> child : node.getChildren()) {
				if (!child.isLiteral()) candidates.add(child);
			}
		}
		Parse<S> best = null;
		List<CommandSyntaxException> errors = new ArrayList<>();
		for (CommandNode<S> child : candidates) {
			if (!child.canUse(source)) {
				continue;
			}
			reader.setCursor(start);
			Object value;
			try {
				value = child.parse(reader);
				if (reader.canRead() && reader.peek() != ' ') {
					throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
				}
			} catch (CommandSyntaxException exception) {
				errors.add(exception);
				continue;
			}
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			if (!child.isLiteral()) {
				childArguments.put(child.getName(), value);
			}
			Parse<S> result;
			if (reader.canRead() && reader.getCursor() + 1 < input.length()) {
				reader.skip();
				result = parse(child, reader, source, childArguments);
			} else {
				result = new Parse<>(child, childArguments, reader.getCursor(), null);
			}
			if (best == null || score(result, input) > score(best, input)) {
				best = result;
			}
		}
		reader.setCursor(start);
		if (best == null) {
			return new Parse<>(node, arguments, start, errors.size() == 1 ? errors.get(0) : null);
		}
		return best;
	}

	private static long score(Parse<?> parse, String input) {
		boolean complete = parse.cursor >= input.length();
		long score = parse.cursor;
		if (complete) score += 1L << 32;
		if (complete && parse.node.getCommand() != null) score += 1L << 33;
		return score;
	}
}
