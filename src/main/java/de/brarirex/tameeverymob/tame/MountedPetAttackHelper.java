/*
 * Runs attacks and special abilities that a rider triggers through a tamed mob they ride, on the
 * server side. `attack` handles a strike at a chosen entity id: bow mobs fire an arrow volley, and
 * other mobs run their own melee with a thread-local marker set, falling back to direct damage.
 * `handleSpecialInput` routes the special key: skeleton-type bow mobs charge on press and fire on
 * release, with power taken from charge time, while other mobs call `activateSpecial` on press.
 * `activateSpecial` picks the mob nearest along the rider's look ray and runs a per-type ability,
 * or a roar when the type has none. Every path shares one per-pet cooldown map keyed by pet UUID
 * and measured in game ticks.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.mixin.MobEntitySoundAccessor;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MountedPetAttackHelper {
    /**
     * Length in blocks of the rider's aim ray, used both for picking an aimed target and for the
     * enderman teleport block pick.
     */
    private static final double AIM_RANGE = 18.0D;
    /**
     * Entity type registry paths, without namespace, that get a built-in special ability.
     * `activateSpecial` still excludes the bow mobs listed here, and it only treats chicken as
     * special when the pet has the egg attack upgrade.
     */
    private static final Set<String> SPECIAL_MOUNTED_ATTACKS = Set.of(
            "enderman", "chicken", "blaze", "ghast", "skeleton", "stray", "bogged", "parched", "wither_skeleton", "pillager",
            "creeper", "warden", "ender_dragon", "wither", "guardian", "elder_guardian", "witch", "shulker", "breeze",
            "snow_golem", "bee", "cave_spider", "evoker", "spider", "pufferfish", "squid", "glow_squid", "goat",
            "hoglin", "zoglin", "phantom", "drowned", "frog", "axolotl", "allay", "iron_golem", "ravager", "slime",
            "magma_cube"
    );
    /**
     * Earliest game tick at which each pet may act again. `attack`, `activateSpecial` and the
     * released bow shot all read and write this one map, so a cooldown from any of them also
     * blocks the others.
     */
    private static final Map<UUID, Long> NEXT_ABILITY_TICK = new HashMap<>();
    /**
     * Keyed by rider UUID rather than pet UUID. Each entry stores which pet the charge began on,
     * so a release after switching mounts can be told apart and discarded.
     */
    private static final Map<UUID, BowCharge> ACTIVE_BOW_CHARGES = new HashMap<>();
    // Marks the pet whose regular melee attack is currently being run on behalf of its rider.
    private static final ThreadLocal<UUID> EXECUTING_NORMAL_ATTACK = new ThreadLocal<>();

    private MountedPetAttackHelper() {
    }

    /**
     * Each public entry point checks this first. It needs the rider to sit on a `Mob` that they
     * own and that has the ride-mobs upgrade.
     */
    public static boolean isMountedAbilityRide(Player rider) {
        return rider != null && rider.getVehicle() instanceof Mob pet && TameHelper.isOwner(pet, rider) && TameHelper.hasRideMobsUpgrade(pet);
    }

    /**
     * Compares against the marker that `attack` sets only while it calls `doHurtTarget`, so code
     * reached from inside that call can tell a rider-driven hit from the pet's own AI attack.
     */
    public static boolean isExecutingMountedAttack(Mob pet) {
        return pet != null && pet.getUUID().equals(EXECUTING_NORMAL_ATTACK.get());
    }

    /**
     * Bow mobs always qualify. Any other pet needs one of the two `TameHelper` melee permissions.
     */
    public static boolean canUseMountedAttack(Mob pet) {
        if (pet == null) {
            return false;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        return isBowMob(path) || TameHelper.canAttackWithoutUpgrade(pet) || TameHelper.hasDirectPetMelee(pet);
    }

    /**
     * Bow mobs reach 24 blocks. Others reach 2.75 plus their hitbox width, clamped to 3.5..8: a
     * width of 0.6 gives 3.35, which rises to 3.5; a width of 4 gives 6.75; a width of 6 gives
     * 8.75, which is capped to 8.
     */
    public static double getMountedAttackRange(Mob pet) {
        if (pet == null) {
            return 3.0D;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        if (isBowMob(path)) {
            return 24.0D;
        }
        return Math.min(8.0D, Math.max(3.5D, 2.75D + pet.getBbWidth()));
    }

    /**
     * Returns true when the attack fired, and also when the pet is still on cooldown. Returns
     * false when any precondition fails or when no melee landed, so the caller only sees false for
     * a rejected request.
     */
    public static boolean attack(ServerPlayer rider, int targetEntityId) {
        if (!isMountedAbilityRide(rider) || !(rider.getVehicle() instanceof Mob pet) || !(rider.level() instanceof ServerLevel world)) {
            return false;
        }
        Entity entity = world.getEntity(targetEntityId);
        // Squared distance is compared with the squared sum of the mount's range and the target's
        // width. For example, a range of 3.5 and a target width of 0.6 allow up to 4.1², about
        // 16.8. Line of sight is measured from the rider, not the pet.
        if (!(entity instanceof LivingEntity target) || !target.isAlive() || target == rider || target == pet || TameHelper.shouldNotAttackOwnedTarget(pet, target)
                || rider.distanceToSqr(target) > Math.pow(getMountedAttackRange(pet) + target.getBbWidth(), 2.0D) || !rider.hasLineOfSight(target) || !canUseMountedAttack(pet)) {
            return false;
        }
        long now = world.getGameTime();
        long next = NEXT_ABILITY_TICK.getOrDefault(pet.getUUID(), 0L);
        // While cooling down, the request counts as handled without firing and without changing
        // the stored tick.
        if (now < next) {
            return true;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        int cooldown;
        if (isBowMob(path)) {
            spawnArrowVolley(pet, target, world, path);
            sound(world, pet, SoundEvents.ARROW_SHOOT, 0.8F, 1.05F);
            cooldown = 22;
        } else {
            // The marker is set just for the `doHurtTarget` call and removed in `finally`, so an
            // exception cannot leave this thread flagging later, unrelated attacks as mounted
            // ones.
            EXECUTING_NORMAL_ATTACK.set(pet.getUUID());
            boolean attacked;
            try {
                attacked = pet.doHurtTarget(world, target);
            } finally {
                EXECUTING_NORMAL_ATTACK.remove();
            }
            // When the pet's own attack fails but direct melee is allowed, the hit is applied
            // through `hit` at no less than 2.5 damage.
            if (!attacked && TameHelper.hasDirectPetMelee(pet)) {
                hit(pet, target, Math.max(2.5F, TameHelper.getBestPetAttackDamage(pet)));
                attacked = true;
            }
            if (!attacked) {
                return false;
            }
            cooldown = 20;
        }
        // The cooldown is stored only after a shot or hit actually happened: 22 ticks after a
        // volley, 20 after melee.
        NEXT_ABILITY_TICK.put(pet.getUUID(), now + cooldown);
        DuplicatePetHelper.trigger(pet, target);
        pet.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        return true;
    }

    /**
     * `pressed` true starts or continues a skeleton bow charge, and false releases it. For every
     * other mob, only presses do anything, and a release returns false.
     */
    public static boolean handleSpecialInput(ServerPlayer rider, boolean pressed) {
        if (!isMountedAbilityRide(rider) || !(rider.getVehicle() instanceof Mob pet) || !(rider.level() instanceof ServerLevel world)) {
            // Dropping the charge here means a rider who dismounted mid-draw does not keep a stale
            // charge that a later release could fire.
            clearBowCharge(rider);
            return false;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        if (!isSkeletonBowMob(path)) {
            return pressed && activateSpecial(rider);
        }
        long now = world.getGameTime();
        if (pressed) {
            long next = NEXT_ABILITY_TICK.getOrDefault(pet.getUUID(), 0L);
            if (now < next) {
                return true;
            }
            // `putIfAbsent` keeps the original start tick, so repeated press events while the key
            // is held do not reset the draw time.
            ACTIVE_BOW_CHARGES.putIfAbsent(rider.getUUID(), new BowCharge(pet.getUUID(), now));
            pet.setAggressive(true);
            return true;
        }
        // The charge is removed and aggression cleared before validation, so even a rejected
        // release leaves no charge behind.
        BowCharge charge = ACTIVE_BOW_CHARGES.remove(rider.getUUID());
        pet.setAggressive(false);
        // A charge that began on a different pet, because the rider changed mounts, is discarded
        // without firing.
        if (charge == null || !charge.petUuid().equals(pet.getUUID())) {
            return false;
        }
        return releaseSkeletonBowShot(rider, pet, world, path, now - charge.startedAt());
    }

    /**
     * Looks the charged pet up by UUID in the rider's current level. If it cannot be found there,
     * only the map entry is cleared.
     */
    private static void clearBowCharge(ServerPlayer rider) {
        if (rider == null) {
            return;
        }
        BowCharge charge = ACTIVE_BOW_CHARGES.remove(rider.getUUID());
        if (charge == null) {
            return;
        }
        Entity chargedPet = rider.level().getEntity(charge.petUuid());
        if (chargedPet instanceof Mob mob) {
            mob.setAggressive(false);
        }
    }

    private static boolean releaseSkeletonBowShot(ServerPlayer rider, Mob pet, ServerLevel world, String path, long chargedTicks) {
        // Releases shorter than 3 ticks are swallowed: they report handled but fire nothing and
        // set no cooldown.
        if (chargedTicks < 3L) {
            return true;
        }
        // Charge time is capped at 20 ticks and turned into power with (s² + 2s) / 3, where s is
        // seconds. For example, 10 ticks gives s = 0.5 and power (0.25 + 1) / 3 ≈ 0.417, while 20
        // or more ticks gives power 1.
        float seconds = Math.min(20L, chargedTicks) / 20.0F;
        float power = Math.min(1.0F, (seconds * seconds + seconds * 2.0F) / 3.0F);
        Vec3 look = rider.getViewVector(1.0F);
        // A near-zero view vector cannot be normalized into a direction, so the release ends
        // without a shot.
        if (look.lengthSqr() < 0.000001D) {
            return true;
        }
        look = look.normalize();
        // Multishot tier 1, 2 and 3 give 2, 3 and 5 arrows. Any other tier, including 0, gives a
        // single arrow.
        int tier = TameHelper.getMultiShotTier(pet);
        int count;
        switch (tier) {
            case 1 -> count = 2;
            case 2 -> count = 3;
            case 3 -> count = 5;
            default -> count = 1;
        }
        for (int i = 0; i < count; i++) {
            // Arrows fan out symmetrically around the look direction, in radians. The step narrows
            // from 0.10 at power 0 to 0.055 at full power, so three full-power arrows fly at
            // -0.055, 0 and 0.055.
            double spread = (i - (count - 1) / 2.0D) * (0.10D - power * 0.045D);
            Vec3 shot = look.yRot((float) spread);
            // Power scales linearly: speed runs from 0.8 to 3.0, inaccuracy from 6.0 down to 0.5,
            // and the damage multiplier from 0.55 to 1.3.
            float speed = 0.8F + power * 2.2F;
            float divergence = 6.0F - power * 5.5F;
            double damageMultiplier = 0.55D + power * 0.75D;
            spawnArrow(pet, shot, world, path, speed, divergence, damageMultiplier);
        }
        sound(world, pet, SoundEvents.ARROW_SHOOT, 0.8F, 1.25F - power * 0.35F);
        pet.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        // A released shot sets its own fixed 10-tick cooldown, shorter than the 22 ticks of the
        // `attack` volley.
        NEXT_ABILITY_TICK.put(pet.getUUID(), world.getGameTime() + 10L);
        TameHelper.addSpecialTaskProgress(pet, 1);
        return true;
    }

    /**
     * Pet UUID plus the game tick when the draw began; the release subtracts this tick from the
     * current one to get charge length.
     */
    private record BowCharge(UUID petUuid, long startedAt) {
    }

    /**
     * Returns false when the rider is not on an upgraded owned pet, when the type has no special
     * and no roar, or when a targeted ability finds no target. Returns true on cooldown and also
     * when the ability ran nothing.
     */
    public static boolean activateSpecial(ServerPlayer rider) {
        if (!isMountedAbilityRide(rider) || !(rider.getVehicle() instanceof Mob pet) || !(rider.level() instanceof ServerLevel world)) {
            return false;
        }
        long now = world.getGameTime();
        long next = NEXT_ABILITY_TICK.getOrDefault(pet.getUUID(), 0L);
        if (now < next) {
            return true;
        }
        Vec3 look = rider.getViewVector(1.0F);
        // A near-zero view vector cannot be normalized, so nothing fires and no cooldown starts.
        if (look.lengthSqr() < 0.000001D) {
            return true;
        }
        look = look.normalize();
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        // The target is searched before deciding which branch runs, even though roar and the four
        // untargeted abilities do not use it.
        LivingEntity aimedTarget = findAimedTarget(rider, pet, world, look, AIM_RANGE);
        // Bow mobs never count as built-in specials here, and chicken needs the egg upgrade. A
        // pillager, which is a bow mob but not a skeleton bow mob, therefore reaches the roar
        // branch on its special key.
        boolean builtInSpecial = SPECIAL_MOUNTED_ATTACKS.contains(path) && !isBowMob(path) && (!path.equals("chicken") || TameHelper.hasEggAttackUpgrade(pet));
        if (!builtInSpecial) {
            if (!TameHelper.hasRoarerUpgrade(pet)) {
                return false;
            }
            // Pets without a built-in special use the roar only when upgraded. Its cooldown comes
            // from `roar`, and the pet does not swing.
            int cooldown = roar(pet, world);
            NEXT_ABILITY_TICK.put(pet.getUUID(), now + cooldown);
            TameHelper.addSpecialTaskProgress(pet, 1);
            return true;
        }
        // Enderman teleport and the chicken, blaze and ghast projectiles fire along the look
        // direction, so they are the only specials allowed without an aimed target.
        if (aimedTarget == null && !path.equals("enderman") && !path.equals("chicken") && !path.equals("blaze") && !path.equals("ghast")) {
            return false;
        }
        int cooldown = performAbility(path, pet, rider, aimedTarget, look, world);
        // A cooldown of 0 means the ability did nothing, such as a failed teleport or a missing
        // target. No cooldown, swing or task progress is recorded then.
        if (cooldown <= 0) {
            return true;
        }
        NEXT_ABILITY_TICK.put(pet.getUUID(), now + cooldown);
        pet.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        TameHelper.addSpecialTaskProgress(pet, 1);
        return true;
    }

    /**
     * Covers the six bow users, including pillager. The mounted attack range and the `attack`
     * volley key off this check.
     */
    private static boolean isBowMob(String path) {
        return path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("parched") || path.equals("wither_skeleton") || path.equals("pillager");
    }

    /**
     * Same as `isBowMob` without pillager. Only these types use press-and-release bow charging.
     */
    private static boolean isSkeletonBowMob(String path) {
        return path.equals("skeleton") || path.equals("stray") || path.equals("bogged") || path.equals("parched") || path.equals("wither_skeleton");
    }

    /**
     * Aims from the pet's eyes to the target's eyes, with a fixed 0.065-radian step between
     * arrows. Five arrows fly at -0.13, -0.065, 0, 0.065 and 0.13 radians around the base
     * direction.
     */
    private static void spawnArrowVolley(Mob pet, LivingEntity target, ServerLevel world, String path) {
        int tier = TameHelper.getMultiShotTier(pet);
        int count;
        switch (tier) {
            case 1 -> count = 2;
            case 2 -> count = 3;
            case 3 -> count = 5;
            default -> count = 1;
        }
        Vec3 base = target.getEyePosition().subtract(pet.getEyePosition()).normalize();
        for (int i = 0; i < count; i++) {
            double spread = (i - (count - 1) / 2.0D) * 0.065D;
            Vec3 shot = base.yRot((float) spread);
            spawnArrow(pet, shot, world, path);
        }
    }

    /**
     * Plays the pet's ambient sound louder through the accessor when one exists, or otherwise its
     * normal ambient sound. It then pushes every living, unprotected entity within 7 blocks of the
     * pet's box outward from the pet. Returns a 60-tick cooldown.
     */
    private static int roar(Mob pet, ServerLevel world) {
        SoundEvent ambient = ((MobEntitySoundAccessor) pet).tameeverymob$invokeGetAmbientSound();
        if (ambient != null) {
            sound(world, pet, ambient, 1.5F, pet.getVoicePitch());
        } else {
            pet.playAmbientSound();
        }
        AABB area = pet.getBoundingBox().inflate(7.0D);
        for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive() && entity != pet && !TameHelper.shouldNotAttackOwnedTarget(pet, entity))) {
            knockAway(victim, pet.position(), 1.5D, 0.30D);
        }
        world.sendParticles(ParticleTypes.POOF, pet.getX(), pet.getEyeY(), pet.getZ(), 18, 0.75D, 0.35D, 0.75D, 0.04D);
        return 60;
    }

    /**
     * Returns the cooldown in ticks for the ability it ran, or 0 when it did nothing. Every
     * targeted case yields 0 at once when `target` is null, so only the untargeted cases can fire
     * without one.
     */
    private static int performAbility(String path, Mob pet, ServerPlayer rider, LivingEntity target, Vec3 look, ServerLevel world) {
        return switch (path) {
            // A failed teleport yields 0, so the caller records no cooldown and the rider can try
            // again right away.
            case "enderman" -> !teleportEndermanToLook(pet, rider, look, world) ? 0 : 40;
            case "chicken" -> {
                spawnEgg(pet, look, world);
                sound(world, pet, SoundEvents.EGG_THROW, 0.8F, 1.05F);
                yield 18;
            }
            case "blaze" -> {
                spawnSmallFireball(pet, look, world);
                sound(world, pet, SoundEvents.FIRECHARGE_USE, 0.9F, 1.1F);
                yield 24;
            }
            case "ghast" -> {
                spawnGhastFireball(pet, look, world);
                sound(world, pet, SoundEvents.GHAST_SHOOT, 1.0F, 1.0F);
                yield 50;
            }
            case "skeleton", "stray", "bogged", "parched", "wither_skeleton", "pillager" -> {
                spawnArrow(pet, look, world, path);
                sound(world, pet, SoundEvents.ARROW_SHOOT, 0.8F, 1.05F);
                yield 22;
            }
            case "creeper" -> {
                if (target == null) yield 0;
                // Creeper blast: 7 damage to the target and 4.55 (65%) to others within 3.5 blocks
                // of it, all knocked back from the target.
                areaDamage(pet, target, world, 3.5D, 7.0F, 1.2D, false);
                particles(world, target, ParticleTypes.EXPLOSION, 6, 0.9D);
                sound(world, pet, SoundEvents.GENERIC_EXPLODE.value(), 0.9F, 1.1F);
                yield 60;
            }
            case "warden" -> {
                if (target == null) yield 0;
                hit(pet, target, 12.0F);
                knockAway(target, pet.position(), 1.8D, 0.45D);
                beam(world, pet, target, ParticleTypes.SONIC_BOOM, 6);
                sound(world, pet, SoundEvents.WARDEN_SONIC_BOOM, 1.0F, 1.0F);
                yield 80;
            }
            case "ender_dragon" -> {
                if (target == null) yield 0;
                // Dragon breath hits everything within 4.5 blocks of the target and also sets each
                // victim on fire for 4 seconds.
                areaDamage(pet, target, world, 4.5D, 10.0F, 1.0D, true);
                particles(world, target, PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 1.0F), 35, 1.4D);
                sound(world, pet, SoundEvents.ENDER_DRAGON_GROWL, 0.8F, 1.1F);
                yield 60;
            }
            case "wither" -> {
                if (target == null) yield 0;
                hit(pet, target, 8.0F);
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, 120, 1));
                beam(world, pet, target, ParticleTypes.SOUL_FIRE_FLAME, 14);
                sound(world, pet, SoundEvents.WITHER_SHOOT, 0.8F, 1.0F);
                yield 36;
            }
            case "guardian", "elder_guardian" -> {
                if (target == null) yield 0;
                // Elder guardians that are mini-boss pets deal 10 with a 40-tick cooldown, other
                // elder guardians deal 8 with 45, and plain guardians deal 6 with 32.
                float damage = path.equals("elder_guardian") && TameHelper.isMiniBossPet(pet) ? 10.0F : path.equals("elder_guardian") ? 8.0F : 6.0F;
                hit(pet, target, damage);
                beam(world, pet, target, ParticleTypes.ELECTRIC_SPARK, 20);
                sound(world, pet, SoundEvents.GUARDIAN_ATTACK, 0.8F, 1.15F);
                yield path.equals("elder_guardian") && TameHelper.isMiniBossPet(pet) ? 40 : path.equals("elder_guardian") ? 45 : 32;
            }
            case "witch" -> {
                if (target == null) yield 0;
                hit(pet, target, 3.0F);
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 120, 0));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
                particles(world, target, ParticleTypes.WITCH, 24, 0.7D);
                sound(world, pet, SoundEvents.WITCH_THROW, 0.8F, 1.0F);
                yield 36;
            }
            case "shulker" -> {
                if (target == null) yield 0;
                hit(pet, target, 4.0F);
                target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100, 0));
                particles(world, target, ParticleTypes.END_ROD, 18, 0.6D);
                sound(world, pet, SoundEvents.SHULKER_SHOOT, 0.8F, 1.0F);
                yield 38;
            }
            case "breeze" -> {
                if (target == null) yield 0;
                hit(pet, target, 3.0F);
                knockAway(target, pet.position(), 2.4D, 0.65D);
                particles(world, target, ParticleTypes.CLOUD, 22, 0.8D);
                sound(world, pet, SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), 0.9F, 1.0F);
                yield 30;
            }
            case "snow_golem" -> {
                if (target == null) yield 0;
                hit(pet, target, 2.0F);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1));
                particles(world, target, ParticleTypes.SNOWFLAKE, 18, 0.7D);
                sound(world, pet, SoundEvents.SNOWBALL_THROW, 0.8F, 1.0F);
                yield 18;
            }
            case "bee", "cave_spider" -> {
                if (target == null) yield 0;
                hit(pet, target, 4.0F);
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
                particles(world, target, ParticleTypes.CRIT, 12, 0.45D);
                yield 24;
            }
            case "evoker" -> {
                if (target == null) yield 0;
                areaDamage(pet, target, world, 2.8D, 7.0F, 0.45D, false);
                particles(world, target, ParticleTypes.ENCHANT, 26, 0.8D);
                sound(world, pet, SoundEvents.EVOKER_CAST_SPELL, 0.9F, 1.0F);
                yield 42;
            }
            case "spider" -> {
                if (target == null) yield 0;
                hit(pet, target, 4.0F);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 2));
                particles(world, target, ParticleTypes.ITEM_COBWEB, 18, 0.55D);
                sound(world, pet, SoundEvents.SPIDER_AMBIENT, 0.7F, 1.2F);
                yield 28;
            }
            case "pufferfish" -> {
                if (target == null) yield 0;
                hit(pet, target, 3.0F);
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 160, 1));
                particles(world, target, ParticleTypes.BUBBLE, 22, 0.55D);
                sound(world, pet, SoundEvents.PUFFER_FISH_STING, 0.8F, 1.0F);
                yield 30;
            }
            case "squid", "glow_squid" -> {
                if (target == null) yield 0;
                hit(pet, target, 2.0F);
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
                particles(world, target, path.equals("glow_squid") ? ParticleTypes.GLOW : ParticleTypes.SQUID_INK, 28, 0.8D);
                sound(world, pet, SoundEvents.SQUID_SQUIRT, 0.8F, 1.0F);
                yield 34;
            }
            case "goat", "hoglin", "zoglin" -> {
                if (target == null) yield 0;
                hit(pet, target, path.equals("goat") ? 6.0F : 8.0F);
                knockAway(target, pet.position(), 2.0D, 0.55D);
                particles(world, target, ParticleTypes.CRIT, 18, 0.7D);
                sound(world, pet, SoundEvents.GOAT_RAM_IMPACT, 0.9F, path.equals("goat") ? 1.0F : 0.75F);
                yield 32;
            }
            case "phantom" -> {
                if (target == null) yield 0;
                hit(pet, target, 6.0F);
                knockAway(target, pet.position(), 1.1D, 0.25D);
                particles(world, target, ParticleTypes.CLOUD, 16, 0.65D);
                sound(world, pet, SoundEvents.PHANTOM_BITE, 0.8F, 1.0F);
                yield 24;
            }
            case "drowned" -> {
                if (target == null) yield 0;
                hit(pet, target, Math.max(6.0F, TameHelper.getBestPetAttackDamage(pet)));
                knockAway(target, pet.position(), 0.8D, 0.25D);
                beam(world, pet, target, ParticleTypes.SPLASH, 18);
                sound(world, pet, SoundEvents.TRIDENT_THROW.value(), 0.8F, 1.0F);
                yield 28;
            }
            case "frog" -> {
                if (target == null) yield 0;
                hit(pet, target, 3.0F);
                // Unlike the knockback cases, the frog drags the target toward the pet's position.
                pullToward(target, pet.position(), 1.35D, 0.20D);
                beam(world, pet, target, ParticleTypes.ITEM_SLIME, 14);
                sound(world, pet, SoundEvents.FROG_TONGUE, 0.8F, 1.0F);
                yield 26;
            }
            case "axolotl" -> {
                if (target == null) yield 0;
                hit(pet, target, 4.0F);
                // The regeneration goes on the pet itself, not the target.
                pet.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
                particles(world, target, ParticleTypes.HEART, 10, 0.45D);
                sound(world, pet, SoundEvents.AXOLOTL_ATTACK, 0.8F, 1.0F);
                yield 24;
            }
            case "allay" -> {
                if (target == null) yield 0;
                hit(pet, target, 3.0F);
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 120, 0));
                particles(world, target, ParticleTypes.NOTE, 18, 0.7D);
                sound(world, pet, SoundEvents.ALLAY_ITEM_GIVEN, 0.8F, 1.2F);
                yield 26;
            }
            case "iron_golem", "ravager" -> {
                if (target == null) yield 0;
                hit(pet, target, path.equals("iron_golem") ? 10.0F : 9.0F);
                knockAway(target, pet.position(), 1.35D, 0.75D);
                particles(world, target, ParticleTypes.CRIT, 18, 0.7D);
                sound(world, pet, SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.9F, 0.8F);
                yield 30;
            }
            case "slime", "magma_cube" -> {
                if (target == null) yield 0;
                hit(pet, target, Math.max(5.0F, TameHelper.getBestPetAttackDamage(pet)));
                if (path.equals("magma_cube")) {
                    target.igniteForSeconds(3.0F);
                }
                knockAway(target, pet.position(), 0.8D, 0.35D);
                yield 20;
            }
            default -> {
                if (target == null || (!TameHelper.canAttackWithoutUpgrade(pet) && !TameHelper.hasDirectPetMelee(pet))) {
                    yield 0;
                }
                float damage = Math.max(2.5F, TameHelper.getBestPetAttackDamage(pet));
                if (TameHelper.hasCursedCollar(pet)) {
                    damage += 1.5F;
                }
                hit(pet, target, damage);
                if (TameHelper.hasFireAttackUpgrade(pet)) {
                    target.igniteForSeconds(4.0F);
                }
                particles(world, target, ParticleTypes.SWEEP_ATTACK, 4, 0.35D);
                sound(world, pet, SoundEvents.PLAYER_ATTACK_SWEEP, 0.7F, 1.0F);
                yield 20;
            }
        };
    }

    /**
     * Candidates come from a box around the aim ray, grown by 2 blocks. Each must be alive, not
     * the rider or pet, not protected, and visible to the rider. Its eye must project onto the ray
     * between 0 and `range`, and either lie within a radius of its closest ray point or have that
     * point inside its slightly inflated box.
     */
    private static LivingEntity findAimedTarget(ServerPlayer rider, Mob pet, ServerLevel world, Vec3 look, double range) {
        Vec3 start = rider.getEyePosition();
        Vec3 end = start.add(look.scale(range));
        AABB searchBox = new AABB(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.min(start.z, end.z),
                Math.max(start.x, end.x), Math.max(start.y, end.y), Math.max(start.z, end.z)).inflate(2.0D);
        List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, searchBox, candidate -> {
            if (!candidate.isAlive() || candidate == rider || candidate == pet || TameHelper.shouldNotAttackOwnedTarget(pet, candidate) || !rider.hasLineOfSight(candidate)) {
                return false;
            }
            Vec3 toTarget = candidate.getEyePosition().subtract(start);
            double projection = toTarget.dot(look);
            if (projection < 0.0D || projection > range) {
                return false;
            }
            Vec3 closest = start.add(look.scale(projection));
            // The radius is 0.65 × width + 0.35, but at least 0.8: a width of 0.6 gives 0.74,
            // raised to 0.8, while a width of 2 gives 1.65.
            double radius = Math.max(0.8D, candidate.getBbWidth() * 0.65D + 0.35D);
            return candidate.getEyePosition().distanceToSqr(closest) <= radius * radius || candidate.getBoundingBox().inflate(0.25D).contains(closest);
        });
        // The candidate with the smallest distance along the ray wins, so the first mob in line is
        // chosen, not the one nearest the crosshair.
        return targets.stream().min(Comparator.comparingDouble(candidate -> candidate.getEyePosition().subtract(start).dot(look))).orElse(null);
    }

    private static void spawnEgg(Mob pet, Vec3 look, ServerLevel world) {
        Vec3 start = projectileStart(pet, look);
        ThrownEgg egg = new ThrownEgg(world, pet, new ItemStack(Items.EGG));
        // The egg is marked twice, as a pet attack egg and as a pet projectile, before it is
        // positioned and launched.
        PetAttackEggHelper.markAsPetAttackEgg(egg);
        PetProjectileHelper.markPetProjectile(egg);
        egg.setPos(start.x, start.y, start.z);
        egg.shoot(look.x, look.y, look.z, 1.55F, 1.0F);
        world.addFreshEntity(egg);
    }

    private static void spawnArrow(Mob pet, Vec3 look, ServerLevel world, String path) {
        // Fixed defaults used by the volley and by `performAbility`: speed 2.1, inaccuracy 0.5 and
        // an unscaled damage multiplier.
        spawnArrow(pet, look, world, path, 2.1F, 0.5F, 1.0D);
    }

    private static void spawnArrow(Mob pet, Vec3 look, ServerLevel world, String path, float speed, float divergence, double damageMultiplier) {
        Vec3 start = projectileStart(pet, look);
        // The pet's main-hand item is passed as the weapon only when the pet holds something;
        // otherwise null is passed.
        Arrow arrow = new Arrow(world, pet, new ItemStack(Items.ARROW), pet.getMainHandItem().isEmpty() ? null : pet.getMainHandItem());
        PetProjectileHelper.markPetProjectile(arrow);
        arrow.setPos(start.x, start.y, start.z);
        // Base damage is 75% of the pet's best attack damage times the multiplier, floored at 1.5.
        // A best damage of 4 gives 3.0 at a multiplier of 1, and 4 × 0.75 × 0.55 = 1.65 for the
        // weakest charged shot.
        arrow.setBaseDamage(Math.max(1.5D, TameHelper.getBestPetAttackDamage(pet) * 0.75D * damageMultiplier));
        // Stray and bogged arrows carry a type tag so they can be recognized after they are fired.
        if (path.equals("stray")) {
            arrow.addTag("tameeverymob:mounted_stray_arrow");
        }
        if (path.equals("bogged")) {
            arrow.addTag("tameeverymob:mounted_bogged_arrow");
        }
        arrow.shoot(look.x, look.y, look.z, speed, divergence);
        world.addFreshEntity(arrow);
    }

    private static void spawnSmallFireball(Mob pet, Vec3 look, ServerLevel world) {
        Vec3 start = projectileStart(pet, look);
        // The velocity comes from the constructor as look × 0.4, and the spawn position is then
        // moved to `projectileStart`.
        SmallFireball fireball = new SmallFireball(world, pet, look.scale(0.4D));
        PetProjectileHelper.markPetProjectile(fireball);
        fireball.setPos(start.x, start.y, start.z);
        world.addFreshEntity(fireball);
    }

    private static void spawnGhastFireball(Mob pet, Vec3 look, ServerLevel world) {
        Vec3 start = projectileStart(pet, look);
        // Ghast fireball with explosion power 1, moving more slowly than the blaze fireball at
        // look × 0.25.
        LargeFireball fireball = new LargeFireball(world, pet, look.scale(0.25D), 1);
        PetProjectileHelper.markPetProjectile(fireball);
        fireball.setPos(start.x, start.y, start.z);
        world.addFreshEntity(fireball);
    }

    /**
     * Spawns projectiles ahead of the pet's eyes by 0.65 of its width, at least 0.8 blocks, so
     * wide mounts do not shoot from inside their own hitbox. A width of 2 gives a 1.3-block
     * offset.
     */
    private static Vec3 projectileStart(Mob pet, Vec3 look) {
        return pet.getEyePosition().add(look.scale(Math.max(0.8D, pet.getBbWidth() * 0.65D)));
    }

    private static boolean teleportEndermanToLook(Mob pet, ServerPlayer rider, Vec3 look, ServerLevel world) {
        // Fluids are not picked. On a miss, the target spot is 14 blocks along the look; on a hit,
        // it backs off 1.15 blocks from the hit point toward the rider so it does not land inside
        // the struck block.
        HitResult hitResult = rider.pick(AIM_RANGE, 1.0F, false);
        Vec3 desired = hitResult.getType() == HitResult.Type.MISS
                ? rider.getEyePosition().add(look.scale(14.0D))
                : hitResult.getLocation().subtract(look.scale(1.15D));
        BlockPos center = BlockPos.containing(desired);
        // Search outward ring by ring around the aimed spot for a free, solid-floored position.
        for (int radius = 0; radius <= 3; radius++) {
            // At each ring size, heights are tried in the order 0, +1, -1, +2, -2, +3, -3, so
            // spots level with the aimed point win over higher or lower ones.
            for (int dy : new int[]{0, 1, -1, 2, -2, 3, -3}) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Only the outer border of each square is tested, since the inner cells
                        // were already tried at smaller radii. Radius 0 tests only the center.
                        if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
                            continue;
                        }
                        BlockPos candidate = center.offset(dx, dy, dz);
                        if (!isSafeTeleportPosition(pet, world, candidate)) {
                            continue;
                        }
                        // Particles and sound are emitted at the departure point, then particles
                        // again after teleporting, so both ends show the effect.
                        world.sendParticles(ParticleTypes.PORTAL, pet.getX(), pet.getY(0.5D), pet.getZ(), 28, 0.4D, 0.65D, 0.4D, 0.12D);
                        world.playSound(null, pet.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 0.9F, 1.0F);
                        pet.teleportTo(candidate.getX() + 0.5D, candidate.getY(), candidate.getZ() + 0.5D);
                        world.sendParticles(ParticleTypes.PORTAL, pet.getX(), pet.getY(0.5D), pet.getZ(), 28, 0.4D, 0.65D, 0.4D, 0.12D);
                        return true;
                    }
                }
            }
        }
        // Tells the rider why nothing happened. The false return gives a 0 cooldown, so the rider
        // may retry at once.
        PlayerMessageCompat.send(rider, Component.literal("No safe teleport position found."), true);
        return false;
    }

    /**
     * A spot is accepted when the block below conducts redstone and the feet block has no fluid.
     * The pet's box, moved there, must also hit no blocks and have no other living entity within
     * 0.35 of it.
     */
    private static boolean isSafeTeleportPosition(Mob pet, ServerLevel world, BlockPos pos) {
        BlockState below = world.getBlockState(pos.below());
        if (!below.isRedstoneConductor(world, pos.below()) || !world.getFluidState(pos).isEmpty()) {
            return false;
        }
        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;
        // The current bounding box is moved by the offset from the pet's position to the
        // block-centered destination, which keeps the pet's real size.
        AABB movedBox = pet.getBoundingBox().move(x - pet.getX(), y - pet.getY(), z - pet.getZ());
        if (!world.noCollision(pet, movedBox)) {
            return false;
        }
        return world.getEntities(pet, movedBox.inflate(0.35D), entity -> entity.isAlive()).isEmpty();
    }

    /**
     * Checks for protected targets again, so every damage path, including `areaDamage` and the
     * melee fallback, skips owned allies. Damage counts as a mob attack by the pet and is applied
     * only on a server level.
     */
    private static void hit(Mob pet, LivingEntity target, float damage) {
        if (target == null || TameHelper.shouldNotAttackOwnedTarget(pet, target)) {
            return;
        }
        if (pet.level() instanceof ServerLevel world) {
            target.hurtServer(world, pet.damageSources().mobAttack(pet), damage);
        }
    }

    /**
     * The center entity takes full damage and others take 65%. For example, 10 becomes 6.5 for the
     * ones around it. Each victim is pushed from the center's position with a fixed 0.30 upward
     * push.
     */
    private static void areaDamage(Mob pet, LivingEntity center, ServerLevel world, double radius, float damage, double knockback, boolean ignite) {
        AABB box = center.getBoundingBox().inflate(radius);
        for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, box, entity -> entity.isAlive() && entity != pet && !TameHelper.shouldNotAttackOwnedTarget(pet, entity))) {
            // The center itself is pushed by `knockAway` from its own position, so it gets that
            // method's fallback direction instead of a real one.
            hit(pet, victim, victim == center ? damage : damage * 0.65F);
            if (ignite) {
                victim.igniteForSeconds(4.0F);
            }
            knockAway(victim, center.position(), knockback, 0.30D);
        }
    }

    /**
     * Horizontal push of size `strength` away from `origin`, plus a fixed `upward` amount that is
     * not scaled. When the target sits on the origin, a diagonal fallback of (0.1, 0, 0.1) is
     * normalized instead, so it still moves.
     */
    private static void knockAway(LivingEntity target, Vec3 origin, double strength, double upward) {
        Vec3 delta = target.position().subtract(origin);
        if (delta.lengthSqr() < 0.0001D) {
            delta = new Vec3(0.1D, 0.0D, 0.1D);
        }
        Vec3 push = delta.normalize().scale(strength);
        target.push(push.x, upward, push.z);
    }

    /**
     * Pull toward `destination`; when the target is already there, no direction exists and nothing
     * is applied.
     */
    private static void pullToward(LivingEntity target, Vec3 destination, double strength, double upward) {
        Vec3 delta = destination.subtract(target.position());
        if (delta.lengthSqr() < 0.0001D) {
            return;
        }
        Vec3 pull = delta.normalize().scale(strength);
        target.push(pull.x, upward, pull.z);
    }

    /**
     * Places `points` single particles evenly from the pet's eye height to the target's eyes,
     * skipping the start and ending on the target. Six points fall at 1/6, 2/6 and so on up to the
     * full distance.
     */
    private static void beam(ServerLevel world, Mob pet, LivingEntity target, ParticleOptions particle, int points) {
        Vec3 start = new Vec3(pet.getX(), pet.getEyeY(), pet.getZ());
        Vec3 delta = target.getEyePosition().subtract(start);
        for (int i = 1; i <= points; i++) {
            Vec3 pos = start.add(delta.scale(i / (double) points));
            world.sendParticles(particle, pos.x, pos.y, pos.z, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    /**
     * Centered at the target's mid-height, with equal spread on all three axes and a speed of
     * 0.08.
     */
    private static void particles(ServerLevel world, LivingEntity target, ParticleOptions particle, int count, double spread) {
        world.sendParticles(particle, target.getX(), target.getY(0.5D), target.getZ(), count, spread, spread, spread, 0.08D);
    }

    private static void sound(ServerLevel world, Mob pet, SoundEvent sound, float volume, float pitch) {
        // With a null player argument, the sound is sent to every nearby player, including the
        // rider, from the pet's block position.
        world.playSound(null, pet.blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }
}
