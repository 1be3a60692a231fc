// Stand-in for the host class net.minecraft.world.scores.Scoreboard.
package net.minecraft.world.scores;

import java.util.LinkedHashMap;
import java.util.Map;

/** Teams by name, and which team each scoreboard name (player name or entity UUID) belongs to. */
public class Scoreboard {
	private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
	private final Map<String, PlayerTeam> teamsByPlayer = new LinkedHashMap<>();

	public PlayerTeam getPlayerTeam(String name) {
		return teams.get(name);
	}

	/** Creates a team; a name already in use is an error. */
	public PlayerTeam addPlayerTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
		}
		PlayerTeam team = new PlayerTeam(name);
		teams.put(name, team);
		return team;
	}

	/** Removes the team and takes all its members out of it. */
	public void removePlayerTeam(PlayerTeam team) {
		teams.remove(team.getName(), team);
		for (String player : team.players) {
			teamsByPlayer.remove(player, team);
		}
		team.players.clear();
	}

	/** Puts the name into the team, leaving its previous team first; false if it already was in that team. */
	public boolean addPlayerToTeam(String player, PlayerTeam team) {
		PlayerTeam previous = getPlayersTeam(player);
		if (previous == team) {
			return false;
		}
		if (previous != null) {
			removePlayerFromTeam(player, previous);
		}
		teamsByPlayer.put(player, team);
		team.players.add(player);
		return true;
	}

	/** Takes the name out of the team; it must be a member of that team. */
	public void removePlayerFromTeam(String player, PlayerTeam team) {
		if (getPlayersTeam(player) != team) {
			throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
		}
		teamsByPlayer.remove(player);
		team.players.remove(player);
	}

	/** The team the name belongs to, or null. */
	public PlayerTeam getPlayersTeam(String player) {
		return teamsByPlayer.get(player);
	}
}
