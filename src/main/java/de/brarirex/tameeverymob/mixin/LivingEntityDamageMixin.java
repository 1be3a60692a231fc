/*
 * Adds pet rules around LivingEntity.hurtServer. The HEAD hook can cancel a hit outright: a
 * sun-shielded snow golem taking heat damage, an attacker that must not hit an owned target, or a
 * last-stand save. It can also re-issue the hit at a mini-boss damage cap, or set the victim
 * alight for a fire-upgraded tamed attacker. The RETURN hook acts only on hits that returned true
 * and applies the after-hit effects: damage records, armour and sword wear, poison, life steal,
 * sweep hits and critical hits. Sweep and critical hits call hurtServer again, so a thread-local
 * flag marks them and the RETURN hook skips them while it is set.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDamageMixin {

    // Set while extra sweep/critical damage is dealt, so those nested hits don't trigger upgrades again.
    @Unique
    private static final ThreadLocal<Boolean> tameeverymob$bonusDamage = ThreadLocal.withInitial(() -> false);

    /**
     * Checks run in order and the first that applies wins; setting the return value cancels
     * vanilla damage for this hit.
     */
    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petDamageRules(net.minecraft.server.level.ServerLevel damageWorld, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity victim = (LivingEntity) (Object) this;
        Entity attacker = source.getEntity();
        if (TameHelper.hasSunShieldUpgrade(victim) && tameeverymob$isNaturalHeatDamage(victim, source)) {
            cir.setReturnValue(false);
            return;
        }
        // Dropping the target and stopping navigation makes a mob attacker give up the chase
        // instead of swinging at the protected entity again.
        if (TameHelper.shouldNotAttackOwnedTarget(attacker, victim)) {
            if (attacker instanceof Mob mobAttacker) {
                mobAttacker.setTarget(null);
                mobAttacker.getNavigation().stop();
            }
            cir.setReturnValue(false);
            return;
        }
        int lastStandTier = TameHelper.getLastStandTier(victim);
        // Triggers only for a tamed victim whose cooldown has run out, when the hit is at least
        // its current health and it is still alive.
        if (lastStandTier > 0 && TameHelper.isTamed(victim) && TameHelper.getLastStandCooldown(victim) <= 0 && amount >= victim.getHealth() && victim.getHealth() > 0.0F) {
            victim.setHealth(1.0F);
            // Amplifiers are capped at 2 for regeneration and resistance but not for absorption;
            // tier 1 gives 160 ticks of regeneration and 100 of resistance at amplifier 0, and
            // tier 3 gives 240 and 140 ticks at amplifier 2.
            victim.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120 + lastStandTier * 40, Math.min(2, lastStandTier - 1), true, true, true));
            victim.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80 + lastStandTier * 20, Math.min(2, lastStandTier - 1), true, true, true));
            victim.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, Math.max(0, lastStandTier - 1), true, true, true));
            // 12000 ticks (10 minutes) at tier 1, 8400 (7 minutes) at tier 2, 6000 (5 minutes) at
            // tier 3 and above.
            int cooldown = lastStandTier == 1 ? 12000 : (lastStandTier == 2 ? 8400 : 6000);
            TameHelper.setLastStandCooldown(victim, cooldown);
            if (victim.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, victim.getX(), victim.getY(0.6), victim.getZ(), 36, 0.45, 0.65, 0.45, 0.08);
                world.playSound(null, victim.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.NEUTRAL, 0.9F, 1.2F);
            }
            // Returning false drops the hit entirely, so the victim keeps the 1 health set above.
            cir.setReturnValue(false);
            return;
        }
        // A capped hit re-enters hurtServer with the smaller amount and returns its result. The
        // recursion ends only when damageCap leaves an already capped amount unchanged. The outer
        // call is cancelled here and never reaches RETURN, so the capped call gets the after-hit
        // rules once.
        float cappedDamage = MiniBossHelper.damageCap(attacker, amount);
        if (cappedDamage < amount) {
            cir.setReturnValue(victim.hurtServer(damageWorld, source, cappedDamage));
            return;
        }
        // Runs at HEAD, so the 4-second fire is set even if vanilla then rejects the hit.
        if (attacker instanceof Mob mobAttacker && TameHelper.isTamed(mobAttacker) && TameHelper.hasFireAttackUpgrade(mobAttacker) && amount > 0.0F) {
            victim.igniteForSeconds(4.0F);
        }
    }

    /**
     * True only for an entity whose type path is snow_golem, which is not burning and not in lava,
     * taking damage with message id onFire or hotFloor.
     */
    @Unique
    private boolean tameeverymob$isNaturalHeatDamage(LivingEntity victim, DamageSource source) {
        // Only the path is compared, so a snow_golem type from any namespace matches.
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).getPath();
        if (!path.equals("snow_golem")) {
            return false;
        }
        if (victim.isOnFire() || victim.isInLava()) {
            return false;
        }
        String damageName = source.getMsgId();
        return "onFire".equals(damageName) || "hotFloor".equals(damageName);
    }

    /**
     * Runs after vanilla damage. It is skipped for hits that returned false and for the nested
     * bonus calls.
     */
    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void tameeverymob$applyTieredAttackUpgrades(net.minecraft.server.level.ServerLevel damageWorld, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The flag stops nested bonus hits from chaining further upgrades; a false result means
        // the hit did not land.
        if (tameeverymob$bonusDamage.get() || !cir.getReturnValue()) {
            return;
        }
        LivingEntity victim = (LivingEntity) (Object) this;
        // Recorded for every landed hit on any entity, before the tamed checks below.
        PetUpgradeTasks.recordDamage(victim, source);
        if (victim instanceof Mob damagedPet && TameHelper.isTamed(damagedPet) && amount > 0.0F) {
            TameHelper.damagePetArmourOnHit(damagedPet, amount);
        }
        Entity attacker = source.getEntity();
        if (!(attacker instanceof Mob pet) || !TameHelper.isTamed(pet) || amount <= 0.0F) {
            return;
        }
        TameHelper.damagePetSwordOnAttack(pet);
        if (pet.level() instanceof ServerLevel world) {
            if (TameHelper.hasMeleeAttackUpgrade(pet)) {
                world.sendParticles(ParticleTypes.CRIT, pet.getX(), pet.getY(0.7), pet.getZ(), 5, 0.18, 0.22, 0.18, 0.08);
            }
            if (TameHelper.hasFireAttackUpgrade(pet)) {
                world.sendParticles(ParticleTypes.FLAME, victim.getX(), victim.getY(0.55), victim.getZ(), 8, 0.25, 0.35, 0.25, 0.04);
            }
        }

        int poisonTier = TameHelper.getPoisonAttackTier(pet);
        if (poisonTier > 0) {
            // Tier 1 gives 80 ticks at amplifier 0, tier 2 140 ticks at 0, tier 3 and above 200
            // ticks at amplifier 1.
            int duration = poisonTier == 1 ? 80 : (poisonTier == 2 ? 140 : 200);
            int amplifier = poisonTier >= 3 ? 1 : 0;
            victim.addEffect(new MobEffectInstance(MobEffects.POISON, duration, amplifier, true, true, true));
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.WITCH, victim.getX(), victim.getY(0.65), victim.getZ(), 8 + poisonTier * 3, 0.3, 0.4, 0.3, 0.02);
            }
        }

        int lifeStealTier = TameHelper.getLifeStealTier(pet);
        // Heals tier health points per hit, so tier 2 restores 2 points; skipped when the pet is
        // already at full health.
        if (lifeStealTier > 0 && pet.isAlive() && pet.getHealth() < pet.getMaxHealth()) {
            pet.heal(lifeStealTier);
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.HEART, pet.getX(), pet.getY(0.7), pet.getZ(), lifeStealTier + 1, 0.25, 0.25, 0.25, 0.02);
            }
        }

        // Only a direct melee hit counts, because for a projectile the direct entity is the
        // projectile and the level is 0.
        int sweepingLevel = source.getDirectEntity() == pet ? TameHelper.getBestPetSwordEnchantmentLevel(pet, Enchantments.SWEEPING_EDGE) : 0;
        if (sweepingLevel > 0 && pet.level() instanceof ServerLevel world) {
            // Amount 8 at level 3 gives 8 × 0.61 = 4.88; amount 2 at level 1 gives 0.74, raised to
            // the minimum of 1.
            float sweepDamage = Math.max(1.0F, amount * (0.25F + sweepingLevel * 0.12F));
            AABB sweepBox = victim.getBoundingBox().inflate(1.25, 0.35, 1.25);
            tameeverymob$bonusDamage.set(true);
            try {
                // Each nearby hit runs the HEAD rules again (owner protection, cap, last stand),
                // but the flag makes its RETURN hook return early.
                for (LivingEntity nearby : world.getEntitiesOfClass(LivingEntity.class, sweepBox, entity -> entity.isAlive() && entity != victim && entity != pet && !TameHelper.shouldNotAttackOwnedTarget(pet, entity))) {
                    nearby.hurtServer(damageWorld, source, sweepDamage);
                }
            } finally {
                tameeverymob$bonusDamage.set(false);
            }
            world.sendParticles(ParticleTypes.SWEEP_ATTACK, victim.getX(), victim.getY(0.55), victim.getZ(), 1 + sweepingLevel, 0.5, 0.12, 0.5, 0.02);
            world.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.NEUTRAL, 0.65F, 1.0F + sweepingLevel * 0.05F);
        }

        int criticalTier = TameHelper.getCriticalStrikeTier(pet);
        // The chance is 10% per tier, so tier 3 succeeds 30% of the time and tier 10 or more
        // always does.
        if (criticalTier > 0 && pet.getRandom().nextFloat() < criticalTier * 0.10F) {
            tameeverymob$bonusDamage.set(true);
            try {
                // A separate extra hit for half the damage, at least 0.5. For example, 6 damage
                // adds 3. The hurt cooldown of the hit just dealt is cleared, or it would absorb
                // this one.
                victim.invulnerableTime = 0;
                victim.hurtServer(damageWorld, source, Math.max(0.5F, amount * 0.5F));
            } finally {
                tameeverymob$bonusDamage.set(false);
            }
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.6), victim.getZ(), 12 + criticalTier * 4, 0.35, 0.4, 0.35, 0.15);
                world.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.NEUTRAL, 0.7F, 1.0F + criticalTier * 0.08F);
            }
        }
    }
}
