// Stand-in for the host class net.fabricmc.fabric.api.networking.v1.PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {
	/** How far (horizontally, in blocks) a player keeps track of the entities around it. */
	static final double TRACKING_RANGE = 128.0D;

	private PlayerLookup() {
	}

	/**
	 * The players that see this entity: the other players of its server level within the
	 * tracking range horizontally. Empty off the server.
	 */
	public static Collection<ServerPlayer> tracking(Entity entity) {
		List<ServerPlayer> result = new ArrayList<>();
		if (!(entity.level() instanceof ServerLevel level)) {
			return result;
		}
		for (ServerPlayer player : level.players()) {
			if (player == entity || player.isRemoved()) continue;
			double dx = player.getX() - entity.getX();
			double dz = player.getZ() - entity.getZ();
			if (dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE) {
				result.add(player);
			}
		}
		return result;
	}
}
