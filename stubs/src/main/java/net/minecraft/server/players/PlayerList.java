// Stand-in for the host class net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The players connected to the server, and which of them are operators. */
public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Set<UUID> ops = new LinkedHashSet<>();

	/** The connected players, in joining order (a read-only view). */
	public List<ServerPlayer> getPlayers() {
		return Collections.unmodifiableList(players);
	}

	/** Plumbing: a player joined. */
	public void placeNewPlayer(ServerPlayer player) {
		players.add(player);
	}

	/** Makes the player an operator (permission level 4). */
	public void op(ServerPlayer player) {
		ops.add(player.getUUID());
	}

	public boolean isOp(ServerPlayer player) {
		return ops.contains(player.getUUID());
	}
}
