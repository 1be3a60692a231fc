// Stand-in for the host class net.minecraft.world.level.dimension.end.EnderDragonFight.
package net.minecraft.world.level.dimension.end;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/**
 * The dragon fight of a level: tracks one dragon by UUID (the first the level's getDragons
 * reports while none is tracked), shows its health on a boss bar to the level's players while it
 * lives, and is won when that dragon is killed, which opens the exit portal at the surface of the
 * island's centre.
 */
public class EnderDragonFight {
	private ServerLevel level;
	private final ServerBossEvent dragonEvent = new ServerBossEvent(Component.translatable("entity.minecraft.ender_dragon"));
	private boolean dragonKilled;
	private boolean previouslyKilled;
	private UUID dragonUUID;
	private BlockPos exitPortalLocation;

	public EnderDragonFight(ServerLevel level) {
		this.level = level;
	}

	/** One server tick of the fight: pick up a dragon to track and keep the boss bar's players. */
	public void tick() {
		if (dragonUUID == null && !dragonKilled) {
			List<? extends EnderDragon> dragons = level.getDragons();
			if (!dragons.isEmpty()) {
				dragonUUID = dragons.get(0).getUUID();
			}
		}
		Entity dragon = dragonUUID == null ? null : level.getEntity(dragonUUID);
		if (dragon instanceof EnderDragon && dragon.isAlive() && !dragonKilled) {
			for (ServerPlayer player : level.players()) {
				dragonEvent.addPlayer(player);
			}
		} else {
			dragonEvent.removeAllPlayers();
		}
	}

	public void updateDragon(EnderDragon dragon) {
		if (dragon.getUUID().equals(dragonUUID)) {
			dragonEvent.setProgress(dragon.getHealth() / dragon.getMaxHealth());
		}
	}

	public void setDragonKilled(EnderDragon dragon) {
		if (dragon.getUUID().equals(dragonUUID)) {
			dragonEvent.setProgress(0.0F);
			dragonEvent.setVisible(false);
			if (exitPortalLocation == null) {
				exitPortalLocation = new BlockPos(0, 64, 0);
			}
			previouslyKilled = true;
			dragonKilled = true;
		}
	}

	public UUID getDragonUUID() {
		return dragonUUID;
	}

	public boolean hasPreviouslyKilledDragon() {
		return previouslyKilled;
	}
}
