// Stand-in for the host class com.mojang.brigadier.tree.CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One node of the command tree: the root (no name), a literal word, or a typed argument.
 * A node whose requirement fails for a source is treated as absent for it.
 */
public class CommandNode<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final boolean literal;
	private final Predicate<S> requirement;
	private Command<S> command;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	private CommandNode(String name, ArgumentType<?> type, boolean literal, Predicate<S> requirement, Command<S> command) {
		this.name = name;
		this.type = type;
		this.literal = literal;
		this.requirement = requirement;
		this.command = command;
	}

	public static <S> CommandNode<S> root() {
		return new CommandNode<>("", null, false, source -> true, null);
	}

	public static <S> CommandNode<S> literal(String name, Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(name, null, true, requirement, command);
	}

	public static <S> CommandNode<S> argument(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(name, type, false, requirement, command);
	}

	public String getName() {
		return name;
	}

	public boolean isLiteral() {
		return literal;
	}

	public ArgumentType<?> getType() {
		return type;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public Collection<CommandNode<S>> getChildren() {
		return Collections.unmodifiableCollection(children.values());
	}

	/**
	 * Adds a child; a child with the same name is merged into the existing one (its command, if
	 * any, replaces the old one; its children are merged in).
	 */
	public void addChild(CommandNode<S> node) {
		CommandNode<S> existing = children.get(node.name);
		if (existing == null) {
			children.put(node.name, node);
			return;
		}
		if (node.command != null) {
			existing.command = node.command;
		}
		for (CommandNode<S> child : node.children.values()) {
			existing.addChild(child);
		}
	}

	/**
	 * Reads this node's part of the input at the reader's cursor: a literal must match the next
	 * word exactly; an argument is parsed by its type. Returns the parsed value (the literal's
	 * name for a literal).
	 */
	public Object parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (literal) {
			String remaining = reader.getRemaining();
			if (remaining.startsWith(name) && (remaining.length() == name.length() || remaining.charAt(name.length()) == ' ')) {
				reader.setCursor(start + name.length());
				return name;
			}
			throw new CommandSyntaxException("Expected literal " + name, reader.getString(), start);
		}
		try {
			return type.parse(reader);
		} catch (CommandSyntaxException exception) {
			reader.setCursor(start);
			throw exception;
		}
	}

	@Override
	public String toString() {
		return literal ? name : "<" + name + ">";
	}
}
