/*
 * Turns a boss (ender dragon, wither, warden or elder guardian) into a tamed, shrunken copy when
 * the player offers the right bait. tryCreateMiniBossPet sends dragons to the normal taming path.
 * For the other bosses it checks the bait, rolls a chance, builds a new entity of the same type,
 * tames it, tags it with a type key and removes the original boss. That key string drives fixed
 * per-type tables for scale, health, damage, speed and damage cap. applyMiniBossStats and
 * keepMiniWardenAboveGround only act on mobs already tagged as mini boss pets and can be called
 * again on existing pets.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;

/**
 * Boss pets: ender dragon, wither, warden, elder guardian.
 */
public final class MiniBossHelper {
    private MiniBossHelper() {
    }

    /**
     * Type identity check only; it does not look at whether the entity is tamed or alive.
     */
    public static boolean isBossTarget(Entity entity) {
        EntityType<?> type = entity.getType();
        return type == EntityTypes.ENDER_DRAGON
            || type == EntityTypes.WITHER
            || type == EntityTypes.WARDEN
            || type == EntityTypes.ELDER_GUARDIAN;
    }

    /**
     * The dragon is excluded here, so dragon bait never counts as boss bait. A dragon is tamed
     * through TameHelper instead.
     */
    public static boolean isValidBossBait(Entity entity, ItemStack stack) {
        if (entity.getType() == EntityTypes.ENDER_DRAGON) {
            return false;
        }
        return isBossTarget(entity) && TameBaits.isValidBait(entity.getType(), stack);
    }

    /**
     * Returns true when the boss was replaced by a tamed mini boss, or when running on the client
     * with valid bait. Dragons take the early branch and get the ordinary taming result.
     */
    public static boolean tryCreateMiniBossPet(Player player, Entity boss, ItemStack baitStack) {
        if (!isBossTarget(boss)) return false;

        if (boss instanceof EnderDragon dragon) {
            return TameHelper.tryTameWithBait(player, dragon, baitStack);
        }

        if (!TameBaits.isValidBait(boss.getType(), baitStack)) {
            // The hint is sent only on the server, so the player receives a single message.
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(
                    player,
                    Component.literal("This boss wants: " + TameBaits.baitText(boss.getType())),
                    true
                );
            }
            return false;
        }

        // The client accepts right away and never rolls; the server decides the real outcome.
        if (player.level().isClientSide()) {
            return true;
        }

        if (!(player.level() instanceof ServerLevel serverWorld)) {
            return false;
        }

        // Base chance times the bait multiplier, capped at 0.95 so success is never certain. For
        // example, a wither's 0.30 times a multiplier of 2 gives 0.60, and a multiplier of 4 would
        // give 1.2, which is cut to 0.95. The roll fails when nextDouble exceeds the chance.
        double chance = Math.min(0.95, bossChance(boss.getType()) * TameBaits.chanceMultiplier(boss.getType(), baitStack));
        if (player.getRandom().nextDouble() > chance) {
            ContentParticles.result((Mob) boss, false);
            serverWorld.sendParticles(ParticleTypes.SMOKE, boss.getX(), boss.getY(0.6D), boss.getZ(), 24, 0.8D, 0.8D, 0.8D, 0.04D);
            serverWorld.playSound(null, boss.blockPosition(), ModSounds.TAMING_FAILED, SoundSource.HOSTILE, 0.55f, 0.75f);
            PlayerMessageCompat.send(player, Component.literal("Boss taming failed."), true);
            return false;
        }

        // The pet is a newly created entity of the boss's type, not the boss itself. The boss
        // stays untouched until every step below has succeeded.
        Mob mini = createMiniBoss(serverWorld, boss.getType(), boss.blockPosition());
        if (mini == null) {
            PlayerMessageCompat.send(player, Component.literal("This boss cannot create a mini pet yet."), true);
            return false;
        }

        // Taming and the type key must come before applyMiniBossStats, because that method returns
        // early for untagged mobs and reads the key to pick its numbers.
        TameHelper.tame(player, mini);
        TameHelper.setMiniBossPet(mini, bossKey(boss.getType()));
        // Moves the pet from the block-centred spot that createMiniBoss chose to the boss's exact
        // coordinates and facing.
        mini.snapTo(boss.getX(), boss.getY(), boss.getZ(), boss.getYRot(), boss.getXRot());
        mini.setPersistenceRequired();
        mini.setTarget(null);
        applyMiniBossStats(mini);
        // Stats and scale are set before the entity joins the world, so it appears already at its
        // small size.
        serverWorld.addFreshEntity(mini);

        serverWorld.sendParticles(ParticleTypes.HEART, mini.getX(), mini.getY(0.8D), mini.getZ(), 32, 0.6D, 0.6D, 0.6D, 0.04D);
        serverWorld.playSound(null, mini.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.75f, 1.25f);

        if (boss instanceof EnderDragon dragon) {
            EnderDragonFight fight = serverWorld.getDragonFight();
            if (fight != null) {
                fight.setDragonKilled(dragon);
            }
        }
        // The original boss is removed only after the pet has been added.
        boss.discard();

        PlayerMessageCompat.send(player, Component.literal("Created tamed " + mini.getName().getString() + "!"), true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, "mini_boss_pet");
        }
        return true;
    }

    /**
     * Returns null when the type cannot be created or is not a Mob. The position is centred on the
     * block with zero rotation.
     */
    private static Mob createMiniBoss(ServerLevel world, EntityType<?> bossType, BlockPos pos) {
        Entity created = bossType.create(world, EntitySpawnReason.MOB_SUMMONED);
        if (created instanceof Mob mob) {
            mob.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0f, 0.0f);
            return mob;
        }
        return null;
    }

    /**
     * Sets scale, max health, attack damage and speed from the stored type key. A warden, for
     * example, gets scale 0.48, health 120, damage 12 and speed 0.25, and the boss power upgrade
     * raises its scale to 1.0. Unknown keys fall back to 0.5, 40, 5 and 0.22.
     */
    public static void applyMiniBossStats(Mob mob) {
        if (!TameHelper.isMiniBossPet(mob)) return;
        String type = TameHelper.getMiniBossType(mob);

        double scale = scaleFor(mob);
        double health = healthFor(type);
        double damage = damageFor(type);
        double speed = speedFor(type);

        // Only the generated names listed in clearGeneratedMiniBossName are removed; any other
        // custom name stays.
        clearGeneratedMiniBossName(mob);

        trySetAttribute(mob, "scale", scale);
        trySetAttribute(mob, "max_health", health);
        trySetAttribute(mob, "attack_damage", damage);
        trySetAttribute(mob, "movement_speed", speed);

        // Recomputes the hitbox so it follows the new scale attribute.
        mob.refreshDimensions();
        // Health is clamped down when max health shrank, and refilled to the type's health when it
        // is zero or below.
        if (mob.getHealth() > mob.getMaxHealth()) {
            mob.setHealth(mob.getMaxHealth());
        }
        if (mob.getHealth() <= 0.0f) {
            mob.setHealth((float) health);
        }
        mob.setPersistenceRequired();
        keepMiniWardenAboveGround(mob);
    }

    /**
     * Keeps a tamed mini warden from burrowing or turning on its own side. It sets a 1200-tick dig
     * cooldown, clears the emerging memory, forces a standing, visible, gravity-bound pose, calms
     * it toward its owner and removes the owner's darkness effect. If the owner is missing or the
     * level is not a server level, the method stops after the pose reset.
     */
    public static void keepMiniWardenAboveGround(Mob mob) {
        if (!(mob instanceof Warden warden) || !TameHelper.isMiniBossPet(mob)) return;

        warden.getBrain().setMemoryWithExpiry(MemoryModuleType.DIG_COOLDOWN, Unit.INSTANCE, 1200L);
        warden.getBrain().eraseMemory(MemoryModuleType.IS_EMERGING);
        if (warden.getPose() != Pose.STANDING) {
            warden.setPose(Pose.STANDING);
        }
        warden.setNoGravity(false);
        warden.setInvisible(false);

        UUID ownerUuid = TameHelper.getOwnerUuid(warden);
        if (ownerUuid == null || !(warden.level() instanceof ServerLevel serverWorld)) return;

        Player owner = serverWorld.getPlayerByUUID(ownerUuid);
        if (owner != null) {
            warden.clearAnger(owner);
            // Navigation is stopped as well, so the warden does not keep walking toward the owner
            // it just stopped targeting.
            if (warden.getTarget() == owner) {
                warden.setTarget(null);
                warden.getNavigation().stop();
            }
            owner.removeEffect(MobEffects.DARKNESS);
        }

        // Throttles the area scan to once every 20 ticks of the warden's life, which is about once
        // a second.
        if (warden.tickCount % 20 == 0) {
            AABB safetyArea = warden.getBoundingBox().inflate(32.0D);
            // Looks for other mobs with the same owner within 32 blocks of the warden's box and
            // clears its anger at each of them.
            for (Mob ally : serverWorld.getEntitiesOfClass(Mob.class, safetyArea, entity -> entity != warden && TameHelper.isSameOwner(entity, ownerUuid))) {
                warden.clearAnger(ally);
                if (warden.getTarget() == ally) {
                    warden.setTarget(null);
                }
            }
        }
    }

    /**
     * Looks up a vanilla attribute by path. It does nothing if the attribute is not registered or
     * the entity lacks it. The base value is written only when it differs by more than 0.001, so
     * repeated calls with the same numbers leave the attribute alone.
     */
    private static void trySetAttribute(LivingEntity entity, String attributePath, double value) {
        BuiltInRegistries.ATTRIBUTE
            .get(Identifier.fromNamespaceAndPath("minecraft", attributePath))
            .ifPresent(attribute -> {
                AttributeInstance instance = entity.getAttribute(attribute);
                if (instance != null && Math.abs(instance.getBaseValue() - value) > 0.001D) {
                    instance.setBaseValue(value);
                }
            });
    }

    /**
     * Caps outgoing damage per mini boss type. The caps match damageFor for the four known types,
     * but the fallback cap is 6, not 5. Entities that are not mini boss pets pass the amount
     * through unchanged.
     */
    public static float damageCap(Entity attacker, float amount) {
        if (!TameHelper.isMiniBossPet(attacker)) return amount;
        String type = TameHelper.getMiniBossType(attacker);
        if ("ender_dragon".equals(type)) return Math.min(amount, 9.0f);
        if ("wither".equals(type)) return Math.min(amount, 6.0f);
        if ("warden".equals(type)) return Math.min(amount, 12.0f);
        if ("elder_guardian".equals(type)) return Math.min(amount, 10.0f);
        return Math.min(amount, 6.0f);
    }

    /**
     * Only exact matches with these generated names are cleared, together with the visibility
     * flag.
     */
    private static void clearGeneratedMiniBossName(Mob mob) {
        if (!mob.hasCustomName() || mob.getCustomName() == null) return;
        String name = mob.getCustomName().getString();
        if (name.equals("Mini Ender Dragon")
            || name.equals("Mini Wither")
            || name.equals("Mini Warden")
            || name.equals("BOB")
            || name.equals("Mini Boss")
            || name.equals("Tamed Ender Dragon")) {
            mob.setCustomName(null);
            mob.setCustomNameVisible(false);
        }
    }

    public static float scaleForType(String type) {
        if ("ender_dragon".equals(type)) return 0.18f;
        if ("wither".equals(type)) return 0.45f;
        if ("warden".equals(type)) return 0.48f;
        if ("elder_guardian".equals(type)) return 0.65f;
        return 0.50f;
    }

    /**
     * The boss power upgrade overrides the per-type size with full scale 1.0.
     */
    public static float scaleFor(Entity entity) {
        if (entity instanceof Mob mob && TameHelper.hasBossPowerUpgrade(mob)) {
            return 1.0f;
        }
        return scaleForType(TameHelper.getMiniBossType(entity));
    }

    private static double healthFor(String type) {
        if ("ender_dragon".equals(type)) return 80.0;
        if ("wither".equals(type)) return 60.0;
        if ("warden".equals(type)) return 120.0;
        if ("elder_guardian".equals(type)) return 100.0;
        return 40.0;
    }

    private static double damageFor(String type) {
        if ("ender_dragon".equals(type)) return 9.0;
        if ("wither".equals(type)) return 6.0;
        if ("warden".equals(type)) return 12.0;
        if ("elder_guardian".equals(type)) return 10.0;
        return 5.0;
    }

    private static double speedFor(String type) {
        if ("ender_dragon".equals(type)) return 0.20;
        if ("wither".equals(type)) return 0.22;
        if ("warden".equals(type)) return 0.25;
        if ("elder_guardian".equals(type)) return 0.28;
        return 0.22;
    }

    /**
     * Base success chance for the roll, before the bait multiplier and the 0.95 cap.
     */
    private static double bossChance(EntityType<?> bossType) {
        if (bossType == EntityTypes.ENDER_DRAGON) return 0.20;
        if (bossType == EntityTypes.WITHER) return 0.30;
        if (bossType == EntityTypes.WARDEN) return 0.35;
        if (bossType == EntityTypes.ELDER_GUARDIAN) return 0.30;
        return 0.25;
    }

    /**
     * This key is what setMiniBossPet stores and what every per-type table compares against. The
     * fallback "boss" matches none of them, so it gets the default values.
     */
    private static String bossKey(EntityType<?> bossType) {
        if (bossType == EntityTypes.ENDER_DRAGON) return "ender_dragon";
        if (bossType == EntityTypes.WITHER) return "wither";
        if (bossType == EntityTypes.WARDEN) return "warden";
        if (bossType == EntityTypes.ELDER_GUARDIAN) return "elder_guardian";
        return "boss";
    }
}
