/*
 * Fires and steers projectiles for tamed mobs that have a multi-shot tier or the shoot-assist
 * upgrade, both read through TameHelper. The three volley methods follow one recipe: aimDirection
 * gives a unit vector from the pet's eyes toward the target's body, offsetsForTier fans it into
 * horizontal spreads, and markMultiShotProjectile tags each projectile before it enters the server
 * level. shouldSuppressVanillaMultiShotProjectile matches a freshly spawned vanilla shot from a
 * volley-capable pet and skips anything with the pet tag, so the helper's own volleys never match.
 * guideShootAssistProjectile turns an assisted projectile toward a target chosen by
 * findAssistTarget.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PetProjectileHelper {
    /**
     * Entity tag put on every projectile the volley methods spawn and on any projectile passed to
     * markPetProjectile; its presence exempts a projectile from suppression.
     */
    public static final String PET_PROJECTILE_TAG = "tameeverymob:pet_projectile";

    /**
     * Added on top of the pet tag only for projectiles created by the volley methods.
     */
    public static final String MULTI_SHOT_TAG = "tameeverymob:multi_shot_projectile";

    private PetProjectileHelper() {
    }

    public static void markPetProjectile(Projectile projectile) {
        if (projectile != null) {
            projectile.addTag(PET_PROJECTILE_TAG);
        }
    }

    private static void markMultiShotProjectile(Projectile projectile) {
        markPetProjectile(projectile);
        projectile.addTag(MULTI_SHOT_TAG);
    }

    /**
     * True only for a server-side Arrow, SmallFireball or LargeFireball that is at most two ticks
     * old and untagged, whose owner is a tamed mob of a volley type with a multi-shot tier above
     * zero. Because of the age limit, a shot that has already flown for a while never matches.
     */
    public static boolean shouldSuppressVanillaMultiShotProjectile(Projectile projectile) {
        if (projectile == null || projectile.level().isClientSide() || projectile.tickCount > 2) {
            return false;
        }

        if (projectile.entityTags().contains(PET_PROJECTILE_TAG)) {
            return false;
        }

        if (!(projectile.getOwner() instanceof Mob pet) || !TameHelper.isTamed(pet)) {
            return false;
        }

        if (TameHelper.getMultiShotTier(pet) <= 0) {
            return false;
        }

        return isSuppressedVanillaProjectile(projectile) && isVolleyMob(pet);
    }

    private static boolean isSuppressedVanillaProjectile(Projectile projectile) {
        return projectile instanceof Arrow
                || projectile instanceof SmallFireball
                || projectile instanceof LargeFireball;
    }

    /**
     * Matches on the registry path alone, so a type from any namespace that has one of these paths
     * counts.
     */
    private static boolean isVolleyMob(Mob pet) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        return path.equals("skeleton")
                || path.equals("wither_skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("parched")
                || path.equals("pillager")
                || path.equals("blaze")
                || path.equals("ghast");
    }

    /**
     * Returns false without spawning anything if the tier is zero or less, the target is missing
     * or dead, the level is client-side, or the pet's eyes sit on the aim point.
     */
    public static boolean shootArrowVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        boolean assisted = TameHelper.hasShootAssistUpgrade(pet);
        // The spawn point is pushed out along the aim by 0.75 blocks, or by 0.55 of the pet's
        // width if that is larger (width 2.0 gives 1.1), which places it past the pet's
        // half-width.
        Vec3 start = pet.getEyePosition().add(base.scale(Math.max(0.75, pet.getBbWidth() * 0.55)));
        for (double offset : offsetsForTier(tier)) {
            // yRot turns only around the vertical axis, so the fan spreads sideways and every
            // arrow keeps the same pitch.
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // The main-hand item is passed as the firing weapon, or null when the hand is empty.
            Arrow arrow = new Arrow(world, pet, new ItemStack(Items.ARROW), pet.getMainHandItem().isEmpty() ? null : pet.getMainHandItem());
            markMultiShotProjectile(arrow);
            arrow.setPos(start.x, start.y, start.z);
            // Damage grows by 0.45 per tier: tier 2 gives 2.0 + 0.9 = 2.9.
            arrow.setBaseDamage(2.0 + tier * 0.45);
            // Shoot-assist pets fire faster (1.85 instead of 1.65) and with much lower inaccuracy
            // (0.35 instead of 1.2).
            arrow.shoot(direction.x, direction.y, direction.z, assisted ? 1.85f : 1.65f, assisted ? 0.35f : 1.2f);
            world.addFreshEntity(arrow);
        }
        // Pitch rises with tier, so tier 3 plays at 1.24; one sound covers the whole volley.
        world.playSound(null, pet.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 0.8f, 1.0f + tier * 0.08f);
        return true;
    }

    public static boolean shootSmallFireballVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        Vec3 start = pet.getEyePosition().add(base.scale(0.8));
        for (double offset : offsetsForTier(tier)) {
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // The velocity given to the constructor is the unit direction scaled to 0.4.
            SmallFireball fireball = new SmallFireball(world, pet, direction.scale(0.4));
            markMultiShotProjectile(fireball);
            fireball.setPos(start.x, start.y, start.z);
            world.addFreshEntity(fireball);
        }
        world.playSound(null, pet.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.75f, 1.0f + tier * 0.06f);
        return true;
    }

    public static boolean shootGhastFireballVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        // The minimum push-out here is 2.5 blocks; a pet 6 blocks wide would use 3.3 instead.
        Vec3 start = pet.getEyePosition().add(base.scale(Math.max(2.5, pet.getBbWidth() * 0.55)));
        for (double offset : offsetsForTier(tier)) {
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // The trailing 1 is the constructor's explosion power argument, and the unit direction
            // is scaled to 0.25.
            LargeFireball fireball = new LargeFireball(world, pet, direction.scale(0.25), 1);
            markMultiShotProjectile(fireball);
            fireball.setPos(start.x, start.y, start.z);
            world.addFreshEntity(fireball);
        }
        world.playSound(null, pet.blockPosition(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f + tier * 0.04f);
        return true;
    }

    /**
     * Does nothing client-side, for untamed or non-mob owners, for pets without the shoot-assist
     * upgrade, and for eggs. Each call turns the heading a fixed share toward the target and keeps
     * the speed, so repeated calls bend the path gradually.
     */
    public static void guideShootAssistProjectile(Projectile projectile) {
        if (projectile == null || projectile.level().isClientSide()) {
            return;
        }

        if (!(projectile.getOwner() instanceof Mob pet) || !TameHelper.isTamed(pet)) {
            return;
        }

        if (!TameHelper.hasShootAssistUpgrade(pet)) {
            return;
        }

        if (projectile instanceof ThrownEgg) {
            return;
        }

        LivingEntity target = findAssistTarget(projectile, pet);
        if (target == null) {
            return;
        }

        Vec3 velocity = projectile.getDeltaMovement();
        double speed = velocity.length();
        // Nearly still projectiles are left alone, since their heading carries almost no
        // direction.
        if (speed < 0.05) {
            return;
        }

        Vec3 desired = target.getEyePosition().subtract(projectile.position());
        if (desired.lengthSqr() < 0.0001) {
            return;
        }
        desired = desired.normalize();

        // Blend the current heading slightly toward the target, keeping the original speed.
        Vec3 guided = velocity.normalize().scale(0.84).add(desired.scale(0.16));
        if (guided.lengthSqr() < 0.0001) {
            return;
        }
        // Rescaling restores the original speed after the blend: a heading of (1,0,0) and a target
        // direction of (0,1,0) blend to (0.84,0.16,0), a turn of about 10.8 degrees, which is then
        // stretched back to the old length.
        guided = guided.normalize().scale(speed);
        projectile.setDeltaMovement(guided.x, guided.y, guided.z);
    }

    /**
     * Uses the pet's current target if it passes TameHelper.isValidAssistTarget and is within 30
     * blocks (distance squared 900). Otherwise it takes the nearest valid entity found in a box
     * reaching 18 blocks past the projectile's bounds, and returns null if none qualifies.
     */
    private static LivingEntity findAssistTarget(Projectile projectile, Mob pet) {
        UUID ownerUuid = TameHelper.getOwnerUuid(pet);
        LivingEntity current = pet.getTarget();
        if (TameHelper.isValidAssistTarget(current, pet, ownerUuid) && projectile.distanceToSqr(current) <= 30.0 * 30.0) {
            return current;
        }

        Vec3 velocity = projectile.getDeltaMovement();
        if (velocity.lengthSqr() < 0.0001) {
            return null;
        }

        Vec3 direction = velocity.normalize();
        AABB box = projectile.getBoundingBox().inflate(18.0);
        List<LivingEntity> candidates = projectile.level().getEntitiesOfClass(
                LivingEntity.class,
                box,
                candidate -> {
                    if (!TameHelper.isValidAssistTarget(candidate, pet, ownerUuid)) {
                        return false;
                    }

                    Vec3 toTarget = candidate.getEyePosition().subtract(projectile.position());
                    double distance = toTarget.length();
                    // Candidates closer than 0.1 blocks are dropped before toTarget is normalized.
                    if (distance < 0.1 || distance > 30.0) {
                        return false;
                    }

                    double alignment = toTarget.normalize().dot(direction);
                    // 0.68 is the cosine of about 47 degrees, so only entities inside that cone
                    // around the flight path qualify.
                    return alignment > 0.68;
                }
        );

        return candidates.stream()
                .min(Comparator.comparingDouble(candidate -> projectile.distanceToSqr(candidate)))
                .orElse(null);
    }

    /**
     * Aims at 58% of the target's height above its feet: feet at y 64 and height 1.8 give about y
     * 65.04. Returns null when the vector is shorter than 0.001 blocks.
     */
    private static Vec3 aimDirection(Mob pet, LivingEntity target) {
        Vec3 start = pet.getEyePosition();
        Vec3 direction = new Vec3(target.getX() - start.x, target.getY(0.58) - start.y, target.getZ() - start.z);
        if (direction.lengthSqr() < 0.000001) {
            return null;
        }
        return direction.normalize();
    }

    /**
     * Yaw in degrees for each projectile: tier 1 gives two shots at minus and plus 4, tier 2 gives
     * three, and any other tier, 3 and above included, gives five from -12 to 12. Each volley
     * method rejects tiers below 1 before calling this.
     */
    private static double[] offsetsForTier(int tier) {
        if (tier == 1) {
            return new double[]{-4.0, 4.0};
        }
        if (tier == 2) {
            return new double[]{-8.0, 0.0, 8.0};
        }
        return new double[]{-12.0, -6.0, 0.0, 6.0, 12.0};
    }
}
