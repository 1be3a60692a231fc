// Stand-in for the host class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

/**
 * A level on the server. Each tick advances the game time, ticks its dragon fight (if any) and
 * every live entity (players last) and drops the removed ones, then unloads chunks: a chunk is
 * loaded while it is force-loaded,
 * within {@link #VIEW_DISTANCE} chunks of a player, within {@link #SPAWN_CHUNK_RADIUS} of the
 * spawn chunk (0, 0), or for the tick after getChunk loaded it. Entities standing in an unloaded
 * chunk are kept aside (not ticked, not found by lookups) and come back when it loads again.
 */
public class ServerLevel extends Level {
	public static final int VIEW_DISTANCE = 10;
	public static final int SPAWN_CHUNK_RADIUS = 2;

	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final Set<Long> forcedChunks = new LinkedHashSet<>();
	/** Chunks loaded by getChunk, with the last game time they stay loaded. */
	private final Map<ChunkPos, Long> chunkTickets = new LinkedHashMap<>();
	/** Entities of unloaded chunks, by chunk. */
	private final Map<ChunkPos, List<Entity>> unloadedEntities = new LinkedHashMap<>();
	private final List<ServerPlayer> players = new ArrayList<>();
	private EnderDragonFight dragonFight;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public Scoreboard getScoreboard() {
		return server.getScoreboard();
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	/** The End's dragon fight, or null (the stand-in levels have none unless one is attached). */
	public EnderDragonFight getDragonFight() {
		return dragonFight;
	}

	/** Plumbing: attaches (or clears) this level's dragon fight. */
	public void setDragonFight(EnderDragonFight dragonFight) {
		this.dragonFight = dragonFight;
	}

	/** The live ender dragons of this level. */
	public List<? extends EnderDragon> getDragons() {
		List<EnderDragon> dragons = new ArrayList<>();
		for (Entity entity : getAllEntities()) {
			if (entity instanceof EnderDragon dragon && dragon.isAlive()) dragons.add(dragon);
		}
		return dragons;
	}

	/** The live players of this level. */
	@Override
	public List<ServerPlayer> players() {
		List<ServerPlayer> live = new ArrayList<>();
		for (ServerPlayer player : players) {
			if (!player.isRemoved()) live.add(player);
		}
		return live;
	}

	@Override
	protected void addEntityToStorage(Entity entity) {
		super.addEntityToStorage(entity);
		if (entity instanceof ServerPlayer player && !players.contains(player)) {
			players.add(player);
		}
	}

	@Override
	protected void removeEntityFromStorage(Entity entity) {
		super.removeEntityFromStorage(entity);
		if (entity instanceof ServerPlayer player) {
			players.remove(player);
		}
	}

	// ---- entities ----

	/**
	 * Adds the entity; false if it is already removed or another live entity has its UUID. An
	 * entity standing in an unloaded chunk is kept aside until that chunk loads.
	 */
	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || isUuidInUse(entity.getUUID())) {
			return false;
		}
		ChunkPos chunk = chunkOf(entity);
		if (entity instanceof ServerPlayer || hasChunk(chunk.x(), chunk.z())) {
			addEntityToStorage(entity);
		} else {
			unloadedEntities.computeIfAbsent(chunk, key -> new ArrayList<>()).add(entity);
		}
		return true;
	}

	private boolean isUuidInUse(UUID uuid) {
		if (getEntity(uuid) != null) {
			return true;
		}
		for (List<Entity> entities : unloadedEntities.values()) {
			for (Entity entity : entities) {
				if (!entity.isRemoved() && entity.getUUID().equals(uuid)) return true;
			}
		}
		return false;
	}

	/** Shows particles to the players of this level (recorded); returns how many players were within 32 blocks. */
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		shownParticles.add(new ShownParticles(particle, x, y, z, count));
		int seen = 0;
		for (ServerPlayer player : players()) {
			double dx = player.getX() - x;
			double dy = player.getY() - y;
			double dz = player.getZ() - z;
			if (dx * dx + dy * dy + dz * dz <= 32.0D * 32.0D) seen++;
		}
		return seen;
	}

	// ---- ticking ----

	/** One game tick of this level. */
	public void tick() {
		gameTime++;
		if (dragonFight != null) {
			dragonFight.tick();
		}
		List<Entity> entities = new ArrayList<>(storedEntities());
		List<Entity> players = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity instanceof ServerPlayer) {
				players.add(entity);
			} else if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		for (Entity player : players) {
			if (!player.isRemoved()) player.tick();
		}
		for (Entity entity : new ArrayList<>(storedEntities())) {
			if (entity.isRemoved()) removeEntityFromStorage(entity);
		}
		updateChunks();
	}

	// ---- chunks ----

	/** Whether the chunk is loaded: forced, near a player, a spawn chunk, or recently loaded by getChunk. */
	public boolean hasChunk(int chunkX, int chunkZ) {
		if (forcedChunks.contains(ChunkPos.pack(chunkX, chunkZ)) || chunkTickets.containsKey(new ChunkPos(chunkX, chunkZ))) {
			return true;
		}
		if (Math.abs(chunkX) <= SPAWN_CHUNK_RADIUS && Math.abs(chunkZ) <= SPAWN_CHUNK_RADIUS) {
			return true;
		}
		for (ServerPlayer player : players) {
			ChunkPos playerChunk = chunkOf(player);
			if (!player.isRemoved() && Math.abs(playerChunk.x() - chunkX) <= VIEW_DISTANCE && Math.abs(playerChunk.z() - chunkZ) <= VIEW_DISTANCE) {
				return true;
			}
		}
		return false;
	}

	/** Loads the chunk (with its entities) now; it stays loaded at least through the next tick. */
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		ChunkPos pos = new ChunkPos(chunkX, chunkZ);
		chunkTickets.put(pos, gameTime + 1L);
		loadEntities(pos);
		return new LevelChunk(this, pos);
	}

	/** Forces the chunk to stay loaded (or stops forcing it); true if that changed anything. */
	public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
		long key = ChunkPos.pack(chunkX, chunkZ);
		boolean changed = forced ? forcedChunks.add(key) : forcedChunks.remove(key);
		if (forced) {
			loadEntities(new ChunkPos(chunkX, chunkZ));
		}
		return changed;
	}

	/** The packed positions (ChunkPos.pack) of the force-loaded chunks; a read-only view. */
	public Set<Long> getForceLoadedChunks() {
		return Collections.unmodifiableSet(forcedChunks);
	}

	/**
	 * Drops expired getChunk loads, keeps aside the entities of chunks that are no longer loaded
	 * and brings back those of chunks that are loaded again. Run at the end of each tick.
	 */
	private void updateChunks() {
		chunkTickets.values().removeIf(lastTick -> lastTick < gameTime);
		for (Entity entity : new ArrayList<>(storedEntities())) {
			if (entity instanceof ServerPlayer || entity.isRemoved()) continue;
			ChunkPos key = chunkOf(entity);
			if (!hasChunk(key.x(), key.z())) {
				removeEntityFromStorage(entity);
				unloadedEntities.computeIfAbsent(key, k -> new ArrayList<>()).add(entity);
			}
		}
		for (ChunkPos key : new ArrayList<>(unloadedEntities.keySet())) {
			if (hasChunk(key.x(), key.z())) {
				loadEntities(key);
			}
		}
	}

	private void loadEntities(ChunkPos key) {
		List<Entity> entities = unloadedEntities.remove(key);
		if (entities == null) return;
		for (Entity entity : entities) {
			if (!entity.isRemoved() && getEntity(entity.getUUID()) == null) {
				addEntityToStorage(entity);
			}
		}
	}

	private static ChunkPos chunkOf(Entity entity) {
		return new ChunkPos((int) Math.floor(entity.getX()) >> 4, (int) Math.floor(entity.getZ()) >> 4);
	}
}
