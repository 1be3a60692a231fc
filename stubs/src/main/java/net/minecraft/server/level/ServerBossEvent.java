// Stand-in for the host class net.minecraft.server.level.ServerBossEvent.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

/** A boss bar: its name, progress (0 to 1), visibility and the players it is shown to. */
public class ServerBossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private final Component name;
	private float progress = 1.0F;
	private boolean visible = true;

	public ServerBossEvent(Component name) {
		this.name = name;
	}

	public Component getName() {
		return name;
	}

	/**
	 * Here only the fields change; the game also sends boss-bar packets on these player, progress
	 * and visibility changes.
	 */
	public void addPlayer(ServerPlayer player) {
		players.add(player);
	}

	public void removePlayer(ServerPlayer player) {
		players.remove(player);
	}

	public void removeAllPlayers() {
		players.clear();
	}

	public Collection<ServerPlayer> getPlayers() {
		return Collections.unmodifiableSet(players);
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
