// Stand-in for the host class net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

/**
 * A world: its entities (by id and by UUID), a flat block world (stone below y 64, air from y 64
 * up, between minY -64 and maxY 319), its game time, and a record of the sounds played and the
 * particles shown in it (public lists, so a run can print them).
 */
public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

	/** The first air layer of the flat world: blocks below it are ground. */
	public static final int GROUND_TOP = 64;
	private static final int MIN_Y = -64;
	private static final int MAX_Y = 319;

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final WorldBorder worldBorder = new WorldBorder();
	private final Scoreboard scoreboard = new Scoreboard();
	/** Active entities by id, in the order they were added. */
	private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
	private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
	protected long gameTime;

	/** Every sound played in this level (including local, client-only ones), oldest first. */
	public final List<PlayedSound> playedSounds = new ArrayList<>();
	/** Every particle burst sent or added in this level, oldest first. */
	public final List<ShownParticles> shownParticles = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	/** The server running this level; null on the client. */
	public MinecraftServer getServer() {
		return null;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.SHARED;
	}

	public long getGameTime() {
		return gameTime;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	// ---- entities ----

	/** Adds the entity to this level (it ticks from the next tick on). */
	public boolean addFreshEntity(Entity entity) {
		addEntityToStorage(entity);
		return true;
	}

	/** Plumbing: puts an entity into the id and UUID lookups. */
	protected void addEntityToStorage(Entity entity) {
		entitiesById.put(entity.getId(), entity);
		entitiesByUuid.put(entity.getUUID(), entity);
	}

	/** Plumbing: takes an entity out of the id and UUID lookups. */
	protected void removeEntityFromStorage(Entity entity) {
		entitiesById.remove(entity.getId(), entity);
		entitiesByUuid.remove(entity.getUUID(), entity);
	}

	/** The live entity with this id, or null. */
	public Entity getEntity(int id) {
		Entity entity = entitiesById.get(id);
		return entity == null || entity.isRemoved() ? null : entity;
	}

	/** The live entity with this UUID, or null. */
	public Entity getEntity(UUID uuid) {
		Entity entity = entitiesByUuid.get(uuid);
		return entity == null || entity.isRemoved() ? null : entity;
	}

	/** A snapshot of the live entities of this level. */
	public Iterable<Entity> getAllEntities() {
		List<Entity> result = new ArrayList<>();
		for (Entity entity : entitiesById.values()) {
			if (!entity.isRemoved()) result.add(entity);
		}
		return result;
	}

	/** Plumbing: every stored entity, removed ones included. */
	protected Collection<Entity> storedEntities() {
		return Collections.unmodifiableCollection(entitiesById.values());
	}

	/** Live entities other than {@code except} whose bounding box intersects the box and that pass the predicate. */
	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> result = new ArrayList<>();
		for (Entity entity : entitiesById.values()) {
			if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
					&& (predicate == null || predicate.test(entity))) {
				result.add(entity);
			}
		}
		return result;
	}

	/** Live entities of the class whose bounding box intersects the box and that pass the predicate. */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> result = new ArrayList<>();
		for (Entity entity : entitiesById.values()) {
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
				T typed = type.cast(entity);
				if (predicate == null || predicate.test(typed)) {
					result.add(typed);
				}
			}
		}
		return result;
	}

	/** The players of this level (live ones). */
	public List<? extends Player> players() {
		List<Player> result = new ArrayList<>();
		for (Entity entity : entitiesById.values()) {
			if (entity instanceof Player player && !player.isRemoved()) result.add(player);
		}
		return result;
	}

	public Player getPlayerByUUID(UUID uuid) {
		for (Player player : players()) {
			if (player.getUUID().equals(uuid)) return player;
		}
		return null;
	}

	/**
	 * The player nearest to the point among those passing the predicate (null: all), within
	 * maxDistance (negative: unlimited), or null.
	 */
	public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> predicate) {
		Player nearest = null;
		double best = -1.0D;
		for (Player player : players()) {
			if (predicate != null && !predicate.test(player)) continue;
			double dx = player.getX() - x;
			double dy = player.getY() - y;
			double dz = player.getZ() - z;
			double distanceSqr = dx * dx + dy * dy + dz * dz;
			if ((maxDistance < 0.0D || distanceSqr < maxDistance * maxDistance) && (best < 0.0D || distanceSqr < best)) {
				best = distanceSqr;
				nearest = player;
			}
		}
		return nearest;
	}

	// ---- blocks ----

	public int getMinY() {
		return MIN_Y;
	}

	public int getMaxY() {
		return MAX_Y;
	}

	/** Stone from minY up to y 63, air from y 64 up (and outside the build height). */
	@Override
	public BlockState getBlockState(BlockPos pos) {
		int y = pos.getY();
		return y >= MIN_Y && y < GROUND_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	@Override
	public FluidState getFluidState(BlockPos pos) {
		return FluidState.EMPTY;
	}

	/** True when no solid block overlaps the box and it lies inside the world border. */
	public boolean noCollision(Entity entity, AABB box) {
		if (!worldBorder.isWithinBounds(box)) {
			return false;
		}
		int minX = (int) Math.floor(box.minX + 1.0E-7D);
		int maxX = (int) Math.floor(box.maxX - 1.0E-7D);
		int minY = (int) Math.floor(box.minY + 1.0E-7D);
		int maxY = (int) Math.floor(box.maxY - 1.0E-7D);
		int minZ = (int) Math.floor(box.minZ + 1.0E-7D);
		int maxZ = (int) Math.floor(box.maxZ - 1.0E-7D);
		if (minX > maxX || minY > maxY || minZ > maxZ) {
			return true;
		}
		for (int y = minY; y <= maxY; y++) {
			// Each layer of the flat world is the same block everywhere, so one cell per layer decides it.
			if (!getBlockState(new BlockPos(minX, y, minZ)).isAir()) {
				return false;
			}
		}
		return true;
	}

	/** True when a fluid overlaps the box (the flat world has none). */
	public boolean containsAnyLiquid(AABB box) {
		return false;
	}

	/** Nothing but air above the position (the flat world has no roof). */
	public boolean canSeeSky(BlockPos pos) {
		return pos.getY() >= GROUND_TOP;
	}

	/** Daytime in a dimension with a sky: game time modulo a day of 24000 ticks, before dusk. */
	public boolean isBrightOutside() {
		if (dimension == NETHER || dimension == END) {
			return false;
		}
		long time = Math.floorMod(gameTime, 24000L);
		return time < 12000L || time >= 23500L;
	}

	// ---- sounds and particles (played nowhere, recorded) ----

	public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
		playSound(source, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, category, volume, pitch);
	}

	public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
		playedSounds.add(new PlayedSound(sound, category, x, y, z, volume, pitch, false));
	}

	/** A sound heard only by this side's own player (on the server nobody hears it); recorded as local. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
		playedSounds.add(new PlayedSound(sound, category, x, y, z, volume, pitch, true));
	}

	/** A single client-side particle; recorded. */
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		shownParticles.add(new ShownParticles(particle, x, y, z, 1));
	}

	/** A sound played in a level. */
	public record PlayedSound(SoundEvent sound, SoundSource category, double x, double y, double z, float volume, float pitch, boolean local) {
	}

	/** A burst of count particles around a point. */
	public record ShownParticles(ParticleOptions particle, double x, double y, double z, int count) {
	}
}
