/*
 * Keeps a server-wide directory of tamed mobs keyed by mob UUID, recording owner, type, name,
 * dimension, block position and last-seen game time, and saves it as world data through an NBT
 * codec. track adds or refreshes entries. resolve turns an entry back into a loaded mob and may
 * force-load its stored chunk, so each returned ResolvedPet should then be passed to release. The
 * living-pet queries resolve an owner's entries, refresh the live ones, drop the rest and sort the
 * result.
 */
package de.brarirex.tameeverymob.tame;

import com.mojang.serialization.Codec;

import de.brarirex.tameeverymob.TameEveryMobMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PetDirectoryState extends SavedData {
    private static final String SAVE_ID = "tameeverymob_pet_directory";
    /**
     * The save format is defined entirely by fromNbt and toNbt.
     */
    private static final Codec<PetDirectoryState> CODEC = CompoundTag.CODEC.xmap(
            PetDirectoryState::fromNbt,
            PetDirectoryState::toNbt
    );

    /**
     * An empty directory is created when no save exists yet.
     */
    private static final SavedDataType<PetDirectoryState> TYPE = new SavedDataType<>(
            TameEveryMobMod.id(SAVE_ID),
            PetDirectoryState::new,
            CODEC,
            DataFixTypes.SAVED_DATA_COMMAND_STORAGE
    );

    /**
     * Holds one entry per mob UUID, and insertion order is the order toNbt writes them in.
     */
    private final Map<UUID, PetEntry> pets = new LinkedHashMap<>();

    public static PetDirectoryState get(MinecraftServer server) {
        // Always kept in the overworld's storage, so one directory serves every dimension.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public static void track(Mob mob) {
        // Calls on non-server levels, untamed mobs and duplicate clones do nothing.
        if (mob.level() instanceof ServerLevel serverLevel && TameHelper.isTamed(mob) && !TameHelper.isDuplicateClone(mob)) {
            UUID ownerUuid = TameHelper.getOwnerUuid(mob);
            if (ownerUuid == null) {
                return;
            }

            String entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
            String dimensionId = serverLevel.dimension().identifier().toString();
            String displayName = mob.getName().getString();
            PetEntry nextEntry = new PetEntry(
                    mob.getUUID(),
                    ownerUuid,
                    entityTypeId,
                    displayName,
                    dimensionId,
                    mob.getBlockX(),
                    mob.getBlockY(),
                    mob.getBlockZ(),
                    serverLevel.getGameTime()
            );

            // Record equality compares every field, so a repeat call in the same tick at the same
            // spot leaves the data clean, while a later game time or a move from x 10 to x 11
            // marks it dirty.
            PetDirectoryState state = get(serverLevel.getServer());
            PetEntry previous = state.pets.put(mob.getUUID(), nextEntry);
            if (!nextEntry.equals(previous)) {
                state.setDirty();
            }
        }
    }

    /**
     * Returns stored entries without resolving them, ordered by name ignoring case, then type id,
     * then UUID, so "bob" comes before "Carl".
     */
    public List<PetEntry> getOwnedPets(UUID ownerUuid) {
        return pets.values().stream()
                .filter(entry -> entry.ownerUuid().equals(ownerUuid))
                .sorted(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(PetEntry::entityTypeId)
                        .thenComparing(PetEntry::petUuid))
                .toList();
    }

    public List<PetEntry> getOwnedLivingPets(ServerPlayer owner) {
        if (owner == null || owner.level().getServer() == null) {
            return List.of();
        }

        List<PetEntry> result = new ArrayList<>();
        // Iterates a separate list, because track and remove below change the map.
        for (PetEntry entry : List.copyOf(getOwnedPets(owner.getUUID()))) {
            // Force-loading is allowed here; each pet that is found is refreshed and read back
            // from the map so the result has its current name and position, and release then drops
            // any force taken.
            ResolvedPet resolvedPet = resolve(owner, entry, true);
            if (resolvedPet != null && resolvedPet.mob().isAlive()) {
                track(resolvedPet.mob());
                PetEntry updated = pets.get(resolvedPet.mob().getUUID());
                if (updated != null) {
                    result.add(updated);
                }
                release(resolvedPet);
                continue;
            }

            // Entries that do not resolve to a live mob are deleted, and release ignores null.
            remove(entry.petUuid());
            release(resolvedPet);
        }

        // Sorted again because track may have renamed entries.
        result.sort(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(PetEntry::entityTypeId)
                .thenComparing(PetEntry::petUuid));
        return List.copyOf(result);
    }

    /**
     * Only entries stored in the owner's current dimension are resolved; the others are skipped,
     * not removed.
     */
    public List<PetEntry> getOwnedLivingPetsInCurrentDimension(ServerPlayer owner) {
        if (owner == null || owner.level().getServer() == null || !(owner.level() instanceof ServerLevel level)) {
            return List.of();
        }

        String currentDimensionId = level.dimension().identifier().toString();
        List<PetEntry> result = new ArrayList<>();
        for (PetEntry entry : List.copyOf(getOwnedPets(owner.getUUID()))) {
            if (!currentDimensionId.equals(entry.dimensionId())) {
                continue;
            }

            ResolvedPet resolvedPet = resolve(owner, entry, true);
            if (resolvedPet != null && resolvedPet.mob().isAlive()) {
                track(resolvedPet.mob());
                PetEntry updated = pets.get(resolvedPet.mob().getUUID());
                // resolve searches every loaded level, so a pet found elsewhere gets its dimension
                // rewritten by track and is left out here.
                if (updated != null && currentDimensionId.equals(updated.dimensionId())) {
                    result.add(updated);
                }
                release(resolvedPet);
                continue;
            }

            remove(entry.petUuid());
            release(resolvedPet);
        }

        result.sort(Comparator.comparing(PetEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(PetEntry::entityTypeId)
                .thenComparing(PetEntry::petUuid));
        return List.copyOf(result);
    }

    public void remove(UUID petUuid) {
        if (pets.remove(petUuid) != null) {
            setDirty();
        }
    }

    /**
     * Returns null unless the entry is this owner's and its type id starts with minecraft:.
     */
    public ResolvedPet resolve(ServerPlayer owner, PetEntry entry, boolean forceLoadIfNeeded) {
        if (owner == null || entry == null || !entry.ownerUuid().equals(owner.getUUID())) {
            return null;
        }

        if (!entry.entityTypeId().startsWith("minecraft:")) {
            return null;
        }

        MinecraftServer server = owner.level().getServer();
        if (server == null) {
            return null;
        }

        // A mob already loaded in any level is returned with forcedByUs false.
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(entry.petUuid());
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, owner)) {
                track(mob);
                return new ResolvedPet(mob, level, false, mob.chunkPosition().x(), mob.chunkPosition().z());
            }
        }

        // Otherwise the stored dimension is tried, and a dimension the server lacks gives null.
        ResourceKey<Level> levelKey = ResourceKey.create(Registries.DIMENSION, Identifier.parse(entry.dimensionId()));
        ServerLevel level = server.getLevel(levelKey);
        if (level == null) {
            return null;
        }

        // Block coordinates to chunk coordinates
        int chunkX = entry.x() >> 4;
        // Shifting floors the value, so x 33 gives chunk 2 and x -17 gives chunk -2.
        int chunkZ = entry.z() >> 4;
        // A chunk that is already forced is neither forced nor later unforced here.
        boolean alreadyForced = level.getForceLoadedChunks().contains(ChunkPos.pack(chunkX, chunkZ));
        // setChunkForced runs only if forcing is allowed and the chunk is not already forced.
        boolean forcedByUs = forceLoadIfNeeded && !alreadyForced && level.setChunkForced(chunkX, chunkZ, true);

        // Loads the stored chunk before the entity lookup below.
        level.getChunk(chunkX, chunkZ);

        Entity entity = level.getEntity(entry.petUuid());
        if (entity instanceof Mob mob && TameHelper.isOwner(mob, owner)) {
            track(mob);
            return new ResolvedPet(mob, level, forcedByUs, chunkX, chunkZ);
        }

        // With no matching mob there is no ResolvedPet to pass to release, so the force is undone
        // here.
        if (forcedByUs) {
            level.setChunkForced(chunkX, chunkZ, false);
        }

        return null;
    }

    /**
     * Does nothing for null or for pets found without forcing.
     */
    public static void release(ResolvedPet resolvedPet) {
        if (resolvedPet != null && resolvedPet.forcedByUs()) {
            resolvedPet.world().setChunkForced(resolvedPet.chunkX(), resolvedPet.chunkZ(), false);
        }
    }

    private static PetDirectoryState fromNbt(CompoundTag tag) {
        PetDirectoryState state = new PetDirectoryState();
        // Missing fields fall back to defaults; an empty or malformed UUID makes UUID.fromString
        // throw IllegalArgumentException, which skips only that entry.
        ListTag pets = tag.getListOrEmpty("Pets");
        for (int i = 0; i < pets.size(); i++) {
            CompoundTag entryTag = pets.getCompoundOrEmpty(i);
            try {
                PetEntry entry = new PetEntry(
                        UUID.fromString(entryTag.getStringOr("PetUuid", "")),
                        UUID.fromString(entryTag.getStringOr("OwnerUuid", "")),
                        entryTag.getStringOr("EntityType", ""),
                        entryTag.getStringOr("DisplayName", ""),
                        entryTag.getStringOr("Dimension", ""),
                        entryTag.getIntOr("X", 0),
                        entryTag.getIntOr("Y", 0),
                        entryTag.getIntOr("Z", 0),
                        entryTag.getLongOr("LastSeen", 0L)
                );
                // A repeated PetUuid keeps the later entry.
                state.pets.put(entry.petUuid(), entry);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return state;
    }

    /**
     * Writes the same keys fromNbt reads and stores UUIDs as strings.
     */
    private CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (PetEntry entry : pets.values()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putString("PetUuid", entry.petUuid().toString());
            entryTag.putString("OwnerUuid", entry.ownerUuid().toString());
            entryTag.putString("EntityType", entry.entityTypeId());
            entryTag.putString("DisplayName", entry.displayName());
            entryTag.putString("Dimension", entry.dimensionId());
            entryTag.putInt("X", entry.x());
            entryTag.putInt("Y", entry.y());
            entryTag.putInt("Z", entry.z());
            entryTag.putLong("LastSeen", entry.lastSeen());
            list.add(entryTag);
        }
        tag.put("Pets", list);
        return tag;
    }

    /**
     * Snapshot from the last track call; its field-wise equality drives the dirty check in track.
     */
    public record PetEntry(
            UUID petUuid,
            UUID ownerUuid,
            String entityTypeId,
            String displayName,
            String dimensionId,
            int x,
            int y,
            int z,
            long lastSeen
    ) {
    }

    /**
     * Holds what release needs to unforce the chunk that resolve forced.
     */
    public record ResolvedPet(Mob mob, ServerLevel world, boolean forcedByUs, int chunkX, int chunkZ) {
    }
}
