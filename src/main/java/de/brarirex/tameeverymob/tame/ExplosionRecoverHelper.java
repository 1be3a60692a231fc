/*
 * Keeps a tamed creeper that has the explosion recover upgrade alive across its own explosion by
 * queueing a trimmed NBT snapshot and rebuilding the mob from it later. A call to schedule records
 * the snapshot, position and rotation, and drops the old pet directory entry. The tick listener
 * that register installs counts every queued entry down once per server tick. When an entry
 * reaches zero, spawnRecovered reads the copy back into an entity, resets its fuse, health and
 * target, and adds it to the world. PENDING and SCHEDULED are static state shared by these steps,
 * so register must run once before any recovery can complete.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.util.EntityNbtCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Snapshots a tamed creeper that has the explosion recover upgrade and
 * recreates it at the same place after a delay, with a fresh UUID.
 */
public final class ExplosionRecoverHelper {
    /**
     * Delay in server ticks before the creeper reappears; at the normal 20 ticks per second this
     * is ten seconds.
     */
    private static final int RECOVER_TICKS = 200;
    /**
     * Queue of snapshots waiting to respawn; it is only read and changed from schedule and the
     * server tick.
     */
    private static final List<PendingRecover> PENDING = new ArrayList<>();
    /**
     * Original UUIDs that are already queued, so a second schedule call for the same creeper adds
     * nothing. An entry is freed when its recovery fires.
     */
    private static final Set<UUID> SCHEDULED = new HashSet<>();

    private ExplosionRecoverHelper() {
    }

    /**
     * Call once during mod initialisation. Each call adds another end-of-tick listener, and two
     * listeners would count every entry down twice per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ExplosionRecoverHelper::tick);
    }

    public static void schedule(Creeper creeper) {
        // Null creepers and client-side copies are ignored, because only a ServerLevel can spawn
        // the replacement later.
        if (creeper == null || !(creeper.level() instanceof ServerLevel world)) {
            return;
        }
        if (!TameHelper.isTamed(creeper) || !TameHelper.hasExplosionRecoverUpgrade(creeper)) {
            return;
        }

        UUID originalUuid = creeper.getUUID();
        // Set.add returns false when the UUID is already present, and that ends a duplicate call
        // here.
        if (!SCHEDULED.add(originalUuid)) {
            return;
        }

        // The snapshot is taken before the directory entry is removed, while the creeper still
        // holds its equipment and tame data.
        CompoundTag entityNbt = EntityNbtCompat.write(creeper);
        sanitizeSnapshot(entityNbt, creeper);

        // Remove the old directory entry now. The recovered creeper gets a new UUID
        // and will be tracked again when it is spawned.
        PetDirectoryState.get(world.getServer()).remove(originalUuid);

        // Position and rotation are stored outside the NBT because sanitizeSnapshot strips Pos and
        // Rotation from it.
        PENDING.add(new PendingRecover(
            world.dimension(),
            entityNbt,
            creeper.position(),
            creeper.getYRot(),
            creeper.getXRot(),
            originalUuid,
            RECOVER_TICKS
        ));
    }

    /**
     * Strips identity, placement, motion, riders, leash, burning and hurt or death timers so the
     * rebuilt creeper starts clean at the saved spot. It then resets the fuse to 30 and ignited to
     * false so the new creeper is not already about to explode.
     */
    private static void sanitizeSnapshot(CompoundTag entityNbt, Creeper creeper) {
        entityNbt.remove("UUID");
        entityNbt.remove("Pos");
        entityNbt.remove("Motion");
        entityNbt.remove("Rotation");
        entityNbt.remove("Passengers");
        entityNbt.remove("Leash");
        entityNbt.remove("Fire");
        entityNbt.remove("HurtTime");
        entityNbt.remove("DeathTime");

        entityNbt.remove("Fuse");
        entityNbt.remove("ignited");
        // Writes the entity type id that loading from NBT uses to choose which entity to build.
        entityNbt.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(creeper.getType()).toString());
        entityNbt.putShort("Fuse", (short) 30);
        entityNbt.putBoolean("ignited", false);
    }

    /**
     * Runs at the end of every server tick. Each entry is decremented first and fires on the call
     * where it reaches zero, so a new entry with 200 ticks spawns on the 200th tick after
     * scheduling. Iterator.remove lets finished entries leave the list during the loop.
     */
    private static void tick(MinecraftServer server) {
        Iterator<PendingRecover> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingRecover recover = iterator.next();
            recover.ticks--;
            if (recover.ticks > 0) {
                continue;
            }

            iterator.remove();
            // The UUID is released before spawning, so it is freed even when the respawn below
            // gives up.
            SCHEDULED.remove(recover.originalUuid);
            spawnRecovered(server, recover);
        }
    }

    private static void spawnRecovered(MinecraftServer server, PendingRecover recover) {
        // If the saved dimension is not loaded, the entry is simply dropped, because it has
        // already left the queue.
        ServerLevel world = server.getLevel(recover.worldKey);
        if (world == null) {
            return;
        }

        // Works on a copy so the queued tag is not changed. UUID is removed again so the loaded
        // entity gets a fresh one.
        CompoundTag entityNbt = recover.entityNbt.copy();
        entityNbt.remove("UUID");

        Optional<Entity> optional = EntityNbtCompat.read(entityNbt, world, EntitySpawnReason.LOAD);
        if (optional.isEmpty()) {
            return;
        }

        Entity entity = optional.get();
        // Pos was stripped from the snapshot, so the saved coordinates and angles are applied
        // here.
        entity.snapTo(recover.position.x, recover.position.y, recover.position.z, recover.yaw, recover.pitch);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.setRemainingFireTicks(0);

        // A loaded entity that is not a creeper is never added to the world.
        if (!(entity instanceof Creeper creeper)) {
            return;
        }

        // A negative swell direction makes the creeper's swelling shrink instead of build toward
        // an explosion.
        creeper.setSwellDir(-1);
        creeper.setHealth(creeper.getMaxHealth());
        creeper.setPersistenceRequired();
        creeper.setTarget(null);
        // Equipment stats are applied again on the new entity after health has been set to its
        // maximum.
        TameHelper.applyAllEquipmentStats(creeper);

        // The new UUID is tracked, and the cloud and sound play, only when the world actually
        // accepted the entity.
        if (world.addFreshEntity(creeper)) {
            PetDirectoryState.track(creeper);
            world.sendParticles(ParticleTypes.CLOUD, recover.position.x, recover.position.y + 0.3D, recover.position.z, 24, 0.45D, 0.25D, 0.45D, 0.04D);
            world.playSound(null, creeper.blockPosition(), SoundEvents.CREEPER_PRIMED, SoundSource.NEUTRAL, 0.7f, 1.45f);
        }
    }

    /**
     * One queued recovery. Only ticks changes after construction; every other field is fixed when
     * the entry is created.
     */
    private static final class PendingRecover {
        private final ResourceKey<Level> worldKey;
        private final CompoundTag entityNbt;
        private final Vec3 position;
        private final float yaw;
        private final float pitch;
        private final UUID originalUuid;
        private int ticks;

        private PendingRecover(ResourceKey<Level> worldKey, CompoundTag entityNbt, Vec3 position, float yaw, float pitch, UUID originalUuid, int ticks) {
            this.worldKey = worldKey;
            this.entityNbt = entityNbt;
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
            this.originalUuid = originalUuid;
            this.ticks = ticks;
        }
    }
}
