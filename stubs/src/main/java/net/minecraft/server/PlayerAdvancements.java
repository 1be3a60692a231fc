// Stand-in for the host class net.minecraft.server.PlayerAdvancements.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress on every advancement. */
public class PlayerAdvancements {
	private final ServerPlayer player;
	private final Map<Identifier, AdvancementProgress> progress = new HashMap<>();

	public PlayerAdvancements(ServerPlayer player) {
		this.player = player;
	}

	public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
		return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(new ArrayList<>(advancement.criteria().keySet())));
	}

	/** Meets one criterion; true when that changed the progress. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		return getOrStartProgress(advancement).grantProgress(criterion);
	}
}
