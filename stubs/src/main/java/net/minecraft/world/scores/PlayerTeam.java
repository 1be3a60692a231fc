// Stand-in for the host class net.minecraft.world.scores.PlayerTeam.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

/** A named scoreboard team: its members (by scoreboard name), colour and options. */
public class PlayerTeam {
	private final String name;
	final Set<String> players = new LinkedHashSet<>();
	private Optional<TeamColor> color = Optional.empty();
	private boolean seeFriendlyInvisibles;

	PlayerTeam(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The members' scoreboard names (a read-only view). */
	public Collection<String> getPlayers() {
		return Collections.unmodifiableSet(players);
	}

	public Optional<TeamColor> getColor() {
		return color;
	}

	public void setColor(Optional<TeamColor> color) {
		this.color = color;
	}

	public void setSeeFriendlyInvisibles(boolean seeFriendlyInvisibles) {
		this.seeFriendlyInvisibles = seeFriendlyInvisibles;
	}

	@Override
	public String toString() {
		return "PlayerTeam{" + name + ", color=" + color.map(Enum::name).orElse("none") + ", players=" + players + "}";
	}
}
