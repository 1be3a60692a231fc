/*
 * Manages temporary combat clones of pets that have the duplicate upgrade. On the server, tick
 * either maintains a clone or, for a source pet, counts its cooldown down and spawns a clone once
 * it has a live target and no clone exists; trigger attempts the same spawn on demand. Clones
 * follow their source's target and despawn after 100 quiet ticks or when the source is gone.
 * Removal through removeClone or onCloneRemoved puts a loaded source on a 600-tick cooldown. A
 * clone is tied to its source only by a stored source UUID, found by scanning all entities.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.util.EntityNbtCompat;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class DuplicatePetHelper {

    private static final int DESPAWN_DELAY = 100; // five seconds without a target
    private static final int RECOVERY_TICKS = 600; // thirty seconds before respawning

    // WeakHashMap: despawn bookkeeping must not pin clones.
    private static final Map<Mob, Integer> QUIET_TICKS = new WeakHashMap<>();

    private DuplicatePetHelper() {
    }

    public static void tick(Mob mob) {
        if (!(mob.level() instanceof ServerLevel world)) {
            return;
        }

        if (TameHelper.isDuplicateClone(mob)) {
            tickClone(mob, world);
            return;
        }

        // The cooldown drops by one per call, and a source on cooldown does nothing else that
        // tick.
        int cooldown = TameHelper.getDuplicateCooldown(mob);
        if (cooldown > 0) {
            TameHelper.setDuplicateCooldown(mob, cooldown - 1);
            return;
        }

        if (TameHelper.hasDuplicateUpgrade(mob) && mob.getTarget() instanceof LivingEntity target && target.isAlive()) {
            // The scan by source UUID allows only one clone per source at a time.
            if (findClone(world, mob.getUUID()) == null) {
                spawnClone(mob, world, target);
            }
        }
    }

    /**
     * Spawns a clone against the given target if the pet may duplicate right now.
     */
    public static void trigger(Mob source, LivingEntity target) {
        if (!(source.level() instanceof ServerLevel world)) {
            return;
        }
        // Unlike tick, this does not decrement the cooldown; it also refuses clones as sources, so
        // clones never spawn clones.
        if (!TameHelper.isDuplicateClone(source)
            && TameHelper.hasDuplicateUpgrade(source)
            && TameHelper.getDuplicateCooldown(source) <= 0
            && target != null && target.isAlive()
            && findClone(world, source.getUUID()) == null) {
            spawnClone(source, world, target);
        }
    }

    private static void tickClone(Mob clone, ServerLevel world) {
        UUID sourceUuid = TameHelper.getDuplicateSourceUuid(clone);
        Entity sourceEntity = sourceUuid == null ? null : world.getEntity(sourceUuid);
        // A missing, unloaded or dead source makes the clone vanish with no cooldown set, because
        // there is no source to hold it.
        if (!(sourceEntity instanceof Mob source) || !source.isAlive()) {
            removeClone(clone, null);
            return;
        }

        // The source's target wins; the clone keeps its own target only while the source has no
        // live one.
        LivingEntity target = source.getTarget();
        if (target == null || !target.isAlive()) {
            target = clone.getTarget();
        }
        // Each tick without a live target adds one to the quiet count; at 100 the clone is removed
        // and the source goes on cooldown.
        if (target == null || !target.isAlive()) {
            clone.setTarget(null);
            int quiet = QUIET_TICKS.getOrDefault(clone, 0) + 1;
            QUIET_TICKS.put(clone, quiet);
            if (quiet >= DESPAWN_DELAY) {
                removeClone(clone, source);
            }
            return;
        }
        clone.setTarget(target);
        // Any live target resets the quiet count.
        QUIET_TICKS.put(clone, 0);
    }

    /**
     * Linear scan over every entity in the level, returning the first clone linked to the UUID or
     * null.
     */
    private static Mob findClone(ServerLevel world, UUID sourceUuid) {
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof Mob mob
                && TameHelper.isDuplicateClone(mob)
                && sourceUuid.equals(TameHelper.getDuplicateSourceUuid(mob))) {
                return mob;
            }
        }
        return null;
    }

    private static void spawnClone(Mob source, ServerLevel world, LivingEntity initialTarget) {
        // Copies the source's full saved data; removing identity, position, motion and rotation
        // keeps the copy from carrying those over, and they are set below.
        CompoundTag nbt = EntityNbtCompat.write(source);
        nbt.remove("UUID");
        nbt.remove("Pos");
        nbt.remove("Motion");
        nbt.remove("Rotation");

        Entity created = EntityNbtCompat.read(nbt, world, EntitySpawnReason.MOB_SUMMONED).orElse(null);
        if (!(created instanceof Mob clone)) {
            return;
        }

        clone.setUUID(UUID.randomUUID());
        // A provisional spot is set first; synchronize and refreshDimensions then size the
        // bounding box, giant scale included, before the search for room.
        clone.snapTo(source.getX() + 1.0, source.getY(), source.getZ() + 1.0, source.getYRot(), source.getXRot());
        ContentUpgrades.synchronize(clone);
        clone.refreshDimensions();

        // Search around the source for a free spot. The clear gap keeps the
        // original and the duplicate from overlapping.
        double spacing = (source.getBbWidth() + clone.getBbWidth()) * 0.5 + 0.5;
        boolean hasRoom = false;
        // Tries the same height, then one block up, then one down, each over eight directions 45
        // degrees apart starting along +X.
        for (int dy : new int[] {0, 1, -1}) {
            for (int direction = 0; direction < 8; direction++) {
                double angle = direction * Math.PI / 4.0;
                clone.snapTo(
                    source.getX() + Math.cos(angle) * spacing,
                    source.getY() + dy,
                    source.getZ() + Math.sin(angle) * spacing,
                    source.getYRot(),
                    source.getXRot()
                );
                // A spot counts only if it is inside the border, collision-free and not
                // overlapping the source.
                if (world.getWorldBorder().isWithinBounds(clone.getBoundingBox())
                    && world.noCollision(clone, clone.getBoundingBox())
                    && !clone.getBoundingBox().intersects(source.getBoundingBox())) {
                    hasRoom = true;
                    break;
                }
            }
            if (hasRoom) {
                break;
            }
        }
        if (!hasRoom) {
            // A cramped pet should retry quickly, not after the normal recovery.
            TameHelper.setDuplicateCooldown(source, 20);
            return;
        }

        // Marks and links the clone, and zeroes the cooldown the copied data may have carried from
        // the source.
        if (clone instanceof TameDataHolder holder) {
            holder.universalTaming$setDuplicateClone(true);
            holder.universalTaming$setDuplicateSourceUuid(source.getUUID());
            holder.universalTaming$setDuplicateCooldown(0);
        }
        // Base values are halved but floored at 1, e.g. 20 health becomes 10 and 1.5 damage
        // becomes 1.0; the clone then starts at full health.
        halveAttribute(clone, Attributes.MAX_HEALTH);
        halveAttribute(clone, Attributes.ATTACK_DAMAGE);
        clone.setHealth(clone.getMaxHealth());

        // Persistence keeps natural despawning away, so this class alone decides when the clone
        // leaves.
        clone.setPersistenceRequired();
        clone.setTarget(initialTarget);
        // Each slot receives a copied stack, so the clone does not hold the source's own stack
        // instances.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.setItemSlot(slot, source.getItemBySlot(slot).copy());
        }

        // Particles and quiet tracking start only if the level accepted the entity.
        if (world.addFreshEntity(clone)) {
            world.sendParticles(
                ParticleTypes.PORTAL,
                clone.getX(),
                clone.getY(0.5),
                clone.getZ(),
                30,
                0.55,
                0.75,
                0.55,
                0.12
            );
            QUIET_TICKS.put(clone, 0);
        }
    }

    private static void halveAttribute(Mob mob, Holder<Attribute> attribute) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(Math.max(1.0, instance.getBaseValue() * 0.5));
        }
    }

    /**
     * Puts the source on the 600-tick recovery cooldown if it is still loaded in this level;
     * nothing happens when the source UUID is absent.
     */
    public static void onCloneRemoved(LivingEntity clone) {
        if (!(clone.level() instanceof ServerLevel world)) {
            return;
        }
        UUID sourceUuid = TameHelper.getDuplicateSourceUuid(clone);
        if (sourceUuid != null && world.getEntity(sourceUuid) instanceof Mob source) {
            TameHelper.setDuplicateCooldown(source, RECOVERY_TICKS);
        }
    }

    private static void removeClone(Mob clone, Mob source) {
        // A null source, used when the source is already gone, skips the cooldown.
        if (source != null) {
            TameHelper.setDuplicateCooldown(source, RECOVERY_TICKS);
        }
        if (clone.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.REVERSE_PORTAL, clone.getX(), clone.getY(0.5), clone.getZ(), 24, 0.5, 0.65, 0.5, 0.08);
        }
        // The tracking entry is dropped before discarding so the quiet count does not outlive the
        // clone.
        QUIET_TICKS.remove(clone);
        clone.discard();
    }
}
