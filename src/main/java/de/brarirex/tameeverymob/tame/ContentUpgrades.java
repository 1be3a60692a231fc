/*
 * Applies equipment-driven attribute modifiers to pets and animates giant growth. synchronize
 * recomputes health, scale and angry-bird modifiers from the equipped slots. beginGrowth records a
 * Growth entry, then tick eases the scale modifier from the old level to the new one over 24 game
 * ticks; while that entry exists, synchronize leaves the scale alone. fits checks beforehand
 * whether a bigger giant would collide or cross the world border. Every modifier uses
 * ADD_MULTIPLIED_TOTAL, so an amount n multiplies the attribute by 1 + n.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.sound.ModSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

public final class ContentUpgrades {

    /**
     * from is the scale level at the start, target the giant tier to reach, and start the game
     * time the animation began.
     */
    private record Growth(double from, int target, long start) {
    }

    // WeakHashMap: a running growth animation must never pin its entity.
    private static final Map<Mob, Growth> GROWTH = new WeakHashMap<>();

    private ContentUpgrades() {
    }

    /**
     * Fixed modifier ids let each modifier be looked up, compared and replaced instead of being
     * stacked.
     */
    private static final Identifier HEALTH = TameEveryMobMod.id("giant_health");
    private static final Identifier SCALE = TameEveryMobMod.id("giant_scale");
    private static final Identifier SPEED = TameEveryMobMod.id("angry_bird_speed");
    private static final Identifier FLIGHT = TameEveryMobMod.id("angry_bird_flight");
    private static final Identifier DAMAGE = TameEveryMobMod.id("angry_bird_damage");

    public static boolean isBird(Mob mob) {
        // Compares the registry key string, so only the vanilla chicken and parrot entity types
        // count.
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        return id.equals("minecraft:chicken") || id.equals("minecraft:parrot");
    }

    public static int giantLevel(Mob mob) {
        int result = 0;
        // Highest giant tier across the four equipment slots.
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType type = TameHelper.getPetEquipment(mob, slot);
            if (type.isGiant()) {
                result = Math.max(result, type.tier());
            }
        }
        // A mob with no giant equipment in any slot returns 0.
        return result;
    }

    public static float currentScaleFactor(Mob mob) {
        AttributeInstance attribute = mob.getAttribute(Attributes.SCALE);
        AttributeModifier modifier = attribute == null ? null : attribute.getModifier(SCALE);
        // Turns the modifier amount into a size factor, e.g. amount 2 gives 3.0; no attribute or
        // no modifier means normal size 1.0.
        return modifier == null ? 1.0F : (float) (1.0 + modifier.amount());
    }

    /**
     * Checks whether the mob's box, scaled to the giant tier, stays inside the world
     * border without collisions. The box is centered horizontally and grows upward
     * from the feet; the currently applied giant scale is divided out first.
     */
    public static boolean fits(Mob mob, PetEquipmentType type) {
        if (!type.isGiant()) {
            return true;
        }
        AttributeInstance scaleAttribute = mob.getAttribute(Attributes.SCALE);
        AttributeModifier activeScale = scaleAttribute == null ? null : scaleAttribute.getModifier(SCALE);
        // Example: a pet at tier 1 (scale 2x) testing tier 3 gives factor (1 + 3) / (1 + 1) = 2,
        // so its current box doubles to reach 4x.
        double factor = (1.0 + type.tier()) / (1.0 + (activeScale == null ? 0.0 : activeScale.amount()));
        double radius = mob.getBbWidth() * factor / 2.0;
        AABB target = new AABB(
            mob.getX() - radius,
            mob.getY(),
            mob.getZ() - radius,
            mob.getX() + radius,
            mob.getY() + mob.getBbHeight() * factor,
            mob.getZ() + radius
        );
        // Both must hold: the scaled box has to lie inside the border and be free of collisions.
        return mob.level().getWorldBorder().isWithinBounds(target) && mob.level().noCollision(mob, target);
    }

    /**
     * Applies the server-side attribute modifiers that match the pet's equipment.
     */
    public static void synchronize(Mob mob) {
        if (mob.level().isClientSide()) {
            return;
        }
        // A pet that implements the interface but has no Cheap Trader equipment loses its discount
        // on every call.
        if (!TameHelper.hasEquipment(mob, PetEquipmentType.CHEAP_TRADER)
            && mob instanceof CheapTraderState trader) {
            trader.tameeverymob$removeTradeDiscount();
        }
        int level = giantLevel(mob);
        float oldMax = mob.getMaxHealth();
        // The health ratio is captured before max health changes so it can be restored afterwards;
        // a zero max health counts as full.
        float percentage = oldMax > 0.0F ? mob.getHealth() / oldMax : 1.0F;
        // Each giant tier adds 25% max health, e.g. tier 2 gives amount 0.5, which is 1.5x health.
        modifier(mob, Attributes.MAX_HEALTH, HEALTH, level * 0.25);
        // While a growth animation runs, tick() drives the scale modifier.
        if (!GROWTH.containsKey(mob)) {
            // The scale amount equals the tier, so tier 1 doubles the size and tier 3 makes it
            // four times as large.
            modifier(mob, Attributes.SCALE, SCALE, level);
        }
        // The bird bonus needs both a chicken or parrot and the equipment; otherwise amount 0
        // strips these modifiers.
        boolean bird = isBird(mob) && TameHelper.hasEquipment(mob, PetEquipmentType.ANGRY_BIRD);
        modifier(mob, Attributes.MOVEMENT_SPEED, SPEED, bird ? 0.5 : 0.0);
        modifier(mob, Attributes.FLYING_SPEED, FLIGHT, bird ? 0.5 : 0.0);
        modifier(mob, Attributes.ATTACK_DAMAGE, DAMAGE, bird ? 1.0 : 0.0);
        // Example: 10 of 20 health (ratio 0.5) with a new max of 25 becomes 12.5; the min keeps
        // float rounding from going above the max.
        if (oldMax != mob.getMaxHealth()) {
            mob.setHealth(Math.min(mob.getMaxHealth(), percentage * mob.getMaxHealth()));
        }
    }

    public static void beginGrowth(Mob mob, int previousLevel) {
        int target = giantLevel(mob);
        // Dropping any running entry first lets a new animation restart from previousLevel, and
        // lets synchronize set the scale in the early return.
        GROWTH.remove(mob);
        // An equal or lower tier skips the animation and is applied at once.
        if (target <= previousLevel) {
            synchronize(mob);
            return;
        }
        GROWTH.put(mob, new Growth(previousLevel, target, mob.level().getGameTime()));
        // Start at the previous scale; tick() eases it towards the target.
        modifier(mob, Attributes.SCALE, SCALE, previousLevel);
        mob.level().playSound(null, mob.blockPosition(), ModSounds.GIANT_GROWTH, SoundSource.NEUTRAL, 0.8F, 1.0F);
    }

    public static void tick(Mob mob) {
        // Angry particles appear every 12 ticks while an equipped bird has a target, independent
        // of any growth.
        if (isBird(mob)
            && TameHelper.hasEquipment(mob, PetEquipmentType.ANGRY_BIRD)
            && mob.getTarget() != null
            && mob.tickCount % 12 == 0
            && mob.level() instanceof ServerLevel world) {
            world.sendParticles(ContentParticles.ANGRY, mob.getX(), mob.getY() + mob.getBbHeight() + 0.2, mob.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        }

        Growth growth = GROWTH.get(mob);
        if (growth == null) {
            return;
        }
        // Progress goes from 0 to 1 over 24 game ticks and is clamped, so a late tick lands
        // exactly on the target.
        double time = Math.min(1.0, (mob.level().getGameTime() - growth.start()) / 24.0);
        // Smoothstep 3t² − 2t³: t = 0.25 gives 0.15625 and t = 0.5 gives 0.5, so the growth starts
        // and ends slowly.
        double eased = time * time * (3.0 - 2.0 * time);
        modifier(mob, Attributes.SCALE, SCALE, growth.from() + (growth.target() - growth.from()) * eased);
        // Navigation is stopped on every tick of the animation, which keeps the pet in place while
        // it grows.
        mob.getNavigation().stop();
        // Every fourth tick, six particles are spread over the body.
        if (mob.tickCount % 4 == 0 && mob.level() instanceof ServerLevel world) {
            world.sendParticles(ContentParticles.GIANT, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(), 6, mob.getBbWidth() * 0.55, mob.getBbHeight() * 0.4, mob.getBbWidth() * 0.55, 0.01);
        }
        // At t = 1 the modifier already equals the target, and removing the entry hands scale
        // control back to synchronize.
        if (time >= 1.0) {
            GROWTH.remove(mob);
        }
    }

    /**
     * Writes a modifier only when its amount changed; an amount of 0 removes it entirely.
     * Transient modifiers are not saved with the entity.
     */
    private static void modifier(Mob mob, Holder<Attribute> attribute, Identifier id, double amount) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        AttributeModifier previous = instance.getModifier(id);
        // The exact comparison skips a needless remove and re-add when a recomputed amount is
        // unchanged, as during repeated synchronize calls.
        if (previous != null && previous.amount() == amount) {
            return;
        }
        instance.removeModifier(id);
        if (amount != 0.0) {
            instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
