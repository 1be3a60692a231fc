// Stand-in for the host class net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.scores.Scoreboard;

/**
 * The (integrated) server: its levels (the overworld, plus any a test adds), players, scoreboard,
 * commands and advancements. Construct it after the mod's entry points ran: the constructor fires
 * CommandRegistrationCallback once. tickServer() runs one game tick.
 */
public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final Scoreboard scoreboard = new Scoreboard();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final Commands commands;
	private final Deque<Runnable> pendingTasks = new ArrayDeque<>();
	private final Map<ResourceKey<LootTable>, LootTable> lootTables = new LinkedHashMap<>();
	private boolean runningTask;

	public MinecraftServer() {
		createLevel(Level.OVERWORLD);
		commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
		});
		loadLootTables();
	}

	// ---- loot tables ----

	/**
	 * Builds the built-in loot tables as the data load does: each starts as a builder (here without
	 * the game's own pools), LootTableEvents.MODIFY runs on it with source VANILLA, then it is built.
	 */
	private void loadLootTables() {
		for (ResourceKey<LootTable> key : BuiltInLootTables.all()) {
			LootTable.Builder builder = LootTable.lootTable();
			LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.VANILLA, RegistryAccess.SHARED);
			lootTables.put(key, builder.build());
		}
	}

	/** Plumbing: the loaded loot table of that key, or an empty table if there is none. */
	public LootTable getLootTable(ResourceKey<LootTable> key) {
		return lootTables.getOrDefault(key, LootTable.lootTable().build());
	}

	// ---- levels ----

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	/** The level of that dimension, or null if the server has none. */
	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	/** Plumbing: adds a level for the dimension (or returns the existing one). */
	public ServerLevel createLevel(ResourceKey<Level> dimension) {
		return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
	}

	// ---- players ----

	public PlayerList getPlayerList() {
		return playerList;
	}

	/** Plumbing: a player joins: a survival ServerPlayer at (0.5, 64, 0.5) in the overworld. */
	public ServerPlayer addPlayer(String name) {
		ServerPlayer player = new ServerPlayer(this, overworld(), name);
		player.setPos(0.5D, 64.0D, 0.5D);
		playerList.placeNewPlayer(player);
		overworld().addFreshEntity(player);
		return player;
	}

	/** Plumbing: makes the player an operator (commands then get permission level 4). */
	public void op(ServerPlayer player) {
		playerList.op(player);
	}

	// ---- the rest ----

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public Commands getCommands() {
		return commands;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	/**
	 * Runs the task on the server thread: at once, unless the server is busy with another task (a
	 * player's action), in which case it runs right after that one.
	 */
	public void execute(Runnable task) {
		if (runningTask) {
			pendingTasks.add(task);
		} else {
			task.run();
		}
	}

	/** Plumbing: runs a player's action as a server task, then the tasks it queued. */
	public void runAsTask(Runnable task) {
		boolean outer = !runningTask;
		runningTask = true;
		try {
			task.run();
			if (outer) {
				Runnable next;
				while ((next = pendingTasks.poll()) != null) {
					next.run();
				}
			}
		} finally {
			if (outer) runningTask = false;
		}
	}

	/** One server tick: START_SERVER_TICK, every level's tick, END_SERVER_TICK. */
	public void tickServer() {
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) {
			level.tick();
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
