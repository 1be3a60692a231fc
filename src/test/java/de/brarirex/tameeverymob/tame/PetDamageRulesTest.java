/*
 * Drives combat upgrades on tamed zombies and a mini-boss warden through direct hurtServer and
 * doHurtTarget calls, so each damage and health value can be checked without AI ticks. It covers
 * Last Stand tiers and their cooldown, the mini-boss hit cap, and poison, fire, life steal and
 * critical strike by tier. It also covers sword sweeping, wear on the sword and armour, and
 * Mending repair from an experience orb. The enchanted helper builds an equipment stack carrying
 * one enchantment taken from the level's registry.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.Random;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

/**
 * Zombies start at 20 health, which is the base for the worked health values below.
 */
class PetDamageRulesTest {
	@Test
	void lastStandLeavesAPetAtOneHealthOnceAndStartsItsCooldownByTier() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		Zombie veteran = world.spawnPet(EntityTypes.ZOMBIE, -2, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.LAST_STAND_I);
		TameHelper.setPetEquipment(veteran, 1, PetEquipmentType.LAST_STAND_III);
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 0, 4);
		DamageSource hit = foe.damageSources().mobAttack(foe);

		assertFalse(pet.hurtServer(world.level, hit, 50.0F));
		assertEquals(1.0F, pet.getHealth());
		assertTrue(pet.hasEffect(MobEffects.REGENERATION));
		assertEquals(12000, TameHelper.getLastStandCooldown(pet));
		assertFalse(veteran.hurtServer(world.level, hit, 50.0F));
		// Tier III gives a 6000 tick cooldown, half of tier I.
		assertEquals(6000, TameHelper.getLastStandCooldown(veteran));

		// The cooldown runs down each tick; until it is over a lethal hit kills.
		world.tick(1);
		assertEquals(11999, TameHelper.getLastStandCooldown(pet));
		// During the cooldown the same hit returns true and the pet is removed.
		assertTrue(pet.hurtServer(world.level, hit, 50.0F));
		assertTrue(pet.isRemoved());
	}

	@Test
	void miniBossHitsAreCappedAndFireAttackSetsTheTargetOnFire() {
		TestWorld world = new TestWorld();
		Warden warden = world.spawnPet(EntityTypes.WARDEN, 3, 0);
		// The pet is marked as a mini-boss before applyMiniBossStats, which applies the stats to
		// it.
		TameHelper.setMiniBossPet(warden, "warden");
		MiniBossHelper.applyMiniBossStats(warden);
		warden.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 100, 0));
		TameHelper.setPetEquipment(warden, 1, PetEquipmentType.POISON_ATTACK_I);
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 5, 0);
		assertTrue(warden.doHurtTarget(world.level, foe));
		// 12 attack damage plus 3 from Strength, capped at 12; the capped hit gets the after-hit rules.
		assertEquals(8.0F, foe.getHealth());
		// POISON_ATTACK_I poisons the foe through the capped hit, and no fire is set because the
		// warden has no FIRE_ATTACK.
		assertTrue(foe.hasEffect(MobEffects.POISON));
		assertFalse(foe.isOnFire());

		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, -3, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.FIRE_ATTACK);
		Zombie burning = world.spawn(EntityTypes.ZOMBIE, -5, 0);
		assertTrue(pet.doHurtTarget(world.level, burning));
		// FIRE_ATTACK sets the struck zombie on fire in the same doHurtTarget call.
		assertTrue(burning.isOnFire());
	}

	@Test
	void poisonLifeStealAndCriticalStrikeActByTier() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.POISON_ATTACK_I);
		TameHelper.setPetEquipment(pet, 2, PetEquipmentType.LIFE_STEAL_II);
		TameHelper.setPetEquipment(pet, 3, PetEquipmentType.CRITICAL_STRIKE_I);
		pet.setHealth(10.0F);
		// A roll between 0.1 and 0.3: a critical strike at tier 3 (30 %), not at tier 1 (10 %).
		long seed = 0;
		// Finds the smallest seed whose first java.util.Random float lies in [0.1, 0.3). The pet's
		// random source is reseeded with that value before each of the two hits.
		while (new Random(seed).nextFloat() < 0.1F || new Random(seed).nextFloat() >= 0.3F) {
			seed++;
		}

		Zombie first = world.spawn(EntityTypes.ZOMBIE, 5, 0);
		pet.getRandom().setSeed(seed);
		pet.doHurtTarget(world.level, first);
		assertEquals(80, first.getEffect(MobEffects.POISON).getDuration());
		assertEquals(0, first.getEffect(MobEffects.POISON).getAmplifier());
		// The plain 2 damage hit leaves 18 health, since there is no critical strike at tier I.
		// Life steal raises the pet from 10 to 12, the same 2 that was dealt.
		assertEquals(18.0F, first.getHealth());
		assertEquals(12.0F, pet.getHealth());

		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.POISON_ATTACK_III);
		TameHelper.setPetEquipment(pet, 3, PetEquipmentType.CRITICAL_STRIKE_III);
		Zombie second = world.spawn(EntityTypes.ZOMBIE, 5, 2);
		pet.getRandom().setSeed(seed);
		pet.doHurtTarget(world.level, second);
		// Tier III poison lasts 200 ticks at amplifier 1. The same seed now triggers the critical
		// strike.
		assertEquals(200, second.getEffect(MobEffects.POISON).getDuration());
		assertEquals(1, second.getEffect(MobEffects.POISON).getAmplifier());
		// The critical strike adds half the hit.
		assertEquals(17.0F, second.getHealth());
	}

	@Test
	void petSwordSweepsAndWearsArmourWearsFromHitsAndMendingRepairsIt() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 14, 0);
		TameHelper.setBehavior(pet, BehaviorMode.STAY);
		// STAY and PASSIVE keep the pet from moving or fighting during the later ticks, so only
		// the direct calls change wear.
		TameHelper.setCombat(pet, CombatMode.PASSIVE);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.ARMOUR_IV, enchanted(world, PetEquipmentType.ARMOUR_IV, Enchantments.MENDING, 1));
		TameHelper.setPetEquipment(pet, 2, PetEquipmentType.PET_SWORD_IV, enchanted(world, PetEquipmentType.PET_SWORD_IV, Enchantments.SWEEPING_EDGE, 3));
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 16, 0);
		Zombie beside = world.spawn(EntityTypes.ZOMBIE, 17, 0);

		pet.doHurtTarget(world.level, foe);
		// The foe takes the pet's 2 damage. The neighbour one block further on takes the swept
		// share.
		assertEquals(18.0F, foe.getHealth());
		// Sweeping Edge III: 0.25 + 3 * 0.12 of the hit.
		assertEquals(20.0F - 2.0F * 0.61F, beside.getHealth(), 1.0E-4);
		// One hit wears the sword by 1.
		assertEquals(1, TameHelper.getPetEquipmentDamage(pet, 2));

		// A 5 damage hit wears the armour by 3.
		pet.hurtServer(world.level, foe.damageSources().mobAttack(foe), 5.0F);
		assertEquals(3, TameHelper.getPetEquipmentDamage(pet, 1));
		// A 5 point orb at the pet's position is taken within 10 ticks. Mending brings the
		// armour's wear back to 0, while the sword has no Mending and stays at 1.
		ExperienceOrb orb = new ExperienceOrb(world.level, pet.getX(), pet.getY(), pet.getZ(), 5);
		world.level.addFreshEntity(orb);
		world.tick(10);
		assertEquals(0, TameHelper.getPetEquipmentDamage(pet, 1));
		assertEquals(1, TameHelper.getPetEquipmentDamage(pet, 2));
		assertTrue(orb.isRemoved());
	}

	private static ItemStack enchanted(TestWorld world, PetEquipmentType type, ResourceKey<Enchantment> enchantment, int level) {
		// lookupOrThrow and getOrThrow throw when the registry or the enchantment is not found.
		// The stack then gets an enchantment set with just this one entry at the given level.
		Registry<Enchantment> registry = world.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		ItemStack stack = ModItems.createPetEquipmentStack(type);
		stack.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY.withLevel(registry.getOrThrow(enchantment), level));
		return stack;
	}
}
