// Stand-in for the Fabric Loader's client launcher: boots the stand-in game (integrated server, overworld, one player) with the mods loaded.
package net.fabricmc.loader.impl.launch.knot;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class KnotClient {
	private KnotClient() {
	}

	/**
	 * Loads the mods (their mixins are already applied by the agent), then starts a new integrated
	 * server with one player and the client beside it.
	 */
	public static MinecraftServer launch() {
		FabricLoaderImpl.INSTANCE.initializeMods();
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = server.addPlayer("Player");
		new Minecraft(server, player);
		return server;
	}

	public static void main(String[] args) {
		MinecraftServer server = launch();
		for (int tick = 0; tick < 20; tick++) {
			server.tickServer();
			Minecraft.getInstance().tick();
		}
		System.out.println("Stand-in game ran 20 ticks with " + server.getPlayerList().getPlayers().size() + " player; stopping.");
	}
}
