// Stand-in for the host class net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who runs a command: the server, the player (null for the console) and the permission
 * level. Feedback sent through sendSuccess/sendFailure is kept in order (and shown to the player).
 */
public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final int permissionLevel;
	/** Everything sent through sendSuccess, oldest first. */
	public final List<Component> successMessages = new ArrayList<>();
	/** Everything sent through sendFailure, oldest first. */
	public final List<Component> failureMessages = new ArrayList<>();

	public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** The player running the command, or null for a non-player source. */
	public ServerPlayer getPlayer() {
		return player;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		Component component = message.get();
		successMessages.add(component);
		if (player != null) {
			player.sendSystemMessage(component);
		}
	}

	public void sendFailure(Component message) {
		failureMessages.add(message);
		if (player != null) {
			player.sendSystemMessage(message);
		}
	}
}
