package de.brarirex.tameeverymob;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** A fresh stand-in game for one test, started the way the host starts it, with a few shortcuts. */
public final class TestWorld {
	public final MinecraftServer server = KnotClient.launch();
	public final ServerLevel level = server.overworld();
	public final ServerPlayer player = server.getPlayerList().getPlayers().get(0);

	/** Adds a new entity of the type to the overworld, dx/dz blocks from the player, on the ground. */
	public <T extends Entity> T spawn(EntityType<T> type, double dx, double dz) {
		T entity = type.create(level, EntitySpawnReason.NATURAL);
		entity.snapTo(player.getX() + dx, 64, player.getZ() + dz, 0, 0);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Spawns a mob and makes it the player's pet. */
	public <T extends Mob> T spawnPet(EntityType<T> type, double dx, double dz) {
		T mob = spawn(type, dx, dz);
		TameHelper.tame(player, mob);
		return mob;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
		}
	}

	/** The last overlay (action bar) message the player got, or "" if none. */
	public String lastOverlay() {
		return player.overlayMessages.isEmpty() ? "" : player.overlayMessages.get(player.overlayMessages.size() - 1).getString();
	}

	/** Every message the player got, overlay or chat, as plain text. */
	public String allMessages() {
		StringBuilder text = new StringBuilder();
		for (Component message : player.overlayMessages) text.append(message.getString()).append('\n');
		for (Component message : player.getSystemMessages()) text.append(message.getString()).append('\n');
		return text.toString();
	}
}
