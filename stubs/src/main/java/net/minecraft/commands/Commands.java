// Stand-in for the host class net.minecraft.commands.Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

/**
 * The server's command set: one brigadier dispatcher, filled once (when the server starts) by
 * firing CommandRegistrationCallback, and run for typed command lines.
 */
public class Commands {
	/** Permission level of operators allowed to use game-master commands. */
	public static final int LEVEL_GAMEMASTERS = 2;

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands(CommandSelection selection, CommandBuildContext context) {
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/** A requirement met by sources with at least the given permission level. */
	public static Predicate<CommandSourceStack> hasPermission(int level) {
		return source -> source.hasPermission(level);
	}

	/**
	 * Runs a command line (a leading '/' is dropped) for the source; a syntax error, or an exception
	 * thrown by the command, is reported to the source through sendFailure.
	 */
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		String line = command.startsWith("/") ? command.substring(1) : command;
		try {
			dispatcher.execute(line, source);
		} catch (CommandSyntaxException exception) {
			source.sendFailure(Component.literal(exception.getMessage()));
		} catch (RuntimeException exception) {
			exception.printStackTrace();
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + exception));
		}
	}

	/** Which kind of server the commands are registered for. */
	public enum CommandSelection {
		ALL,
		DEDICATED,
		INTEGRATED
	}
}
