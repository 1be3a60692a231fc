// Stand-in for the host class net.minecraft.world.entity.boss.wither.WitherBoss.
package net.minecraft.world.entity.boss.wither;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Shows its health on a boss bar to the players that see it. The stand-in has no tracker, so the
 * wither starts being seen by each player of its level on its first server step with them there,
 * and stops when the player leaves the level.
 */
public class WitherBoss extends Monster {
	private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.minecraft.wither"));
	private final Set<ServerPlayer> seenBy = new HashSet<>();

	public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
		super(type, level);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(300.0D);
		setHealth(getMaxHealth());
	}

	public void startSeenByPlayer(ServerPlayer player) {
		bossEvent.addPlayer(player);
	}

	public void stopSeenByPlayer(ServerPlayer player) {
		bossEvent.removePlayer(player);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (level() instanceof ServerLevel server) {
			bossEvent.setProgress(getHealth() / getMaxHealth());
			for (ServerPlayer player : server.players()) {
				if (seenBy.add(player)) startSeenByPlayer(player);
			}
			seenBy.removeIf(player -> {
				boolean gone = player.isRemoved() || player.level() != server;
				if (gone) stopSeenByPlayer(player);
				return gone;
			});
		}
	}
}
