/*
 * Checks how tamed zombies move and choose targets under each BehaviorMode and CombatMode. Follow
 * pets come to the owner: far ones land near the owner, or walk when teleport is turned off. STAY
 * and WANDER pets hold their spot over 20 ticks, and pets are never despawned. A PASSIVE pet drops
 * its target, a DEFENSIVE pet waits until the owner is hurt, and an AGGRESSIVE pet seeks monsters
 * within twelve blocks, plus animals when it has ANIMAL_HUNTER.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

/**
 * Each test spawns its pets around the player, whose distances serve as the reference.
 */
class PetBehaviorTest {
	@Test
	void followPetComesToItsOwnerStayAndWanderPetsDoNot() {
		TestWorld world = new TestWorld();
		// The follow pet starts 10 blocks away and the far pet 30 blocks away. The walker starts
		// 30 blocks away on the other side with teleport turned off.
		Zombie follow = world.spawnPet(EntityTypes.ZOMBIE, 10, 0);
		Zombie far = world.spawnPet(EntityTypes.ZOMBIE, 30, 0);
		Zombie walker = world.spawnPet(EntityTypes.ZOMBIE, -30, 0);
		TameHelper.setTeleportEnabled(walker, false);
		Zombie stay = world.spawnPet(EntityTypes.ZOMBIE, 0, 30);
		TameHelper.setBehavior(stay, BehaviorMode.STAY);
		Zombie wander = world.spawnPet(EntityTypes.ZOMBIE, 0, -30);
		TameHelper.setBehavior(wander, BehaviorMode.WANDER);

		world.tick(20);
		assertTrue(follow.distanceTo(world.player) < 7.5, "follow pet at " + follow.distanceTo(world.player));
		// Beyond 23 blocks: onto the ground 3 to 10 blocks from the owner, or walking when
		// teleporting is off.
		double farDistance = far.distanceTo(world.player);
		// The far pet ends between 2.8 and 10.5 blocks from the player, which allows for the
		// entity centre, and at ground height 64.
		assertTrue(farDistance >= 2.8 && farDistance < 10.5, "far pet at " + farDistance);
		assertEquals(64.0, far.getY(), 1.0E-6);
		// An X above -29 shows the walker moved, and a distance over 15 shows it walked rather
		// than teleported.
		assertTrue(walker.getX() > -29.0 && walker.distanceTo(world.player) > 15, "walker at " + walker.getX());
		// Both coordinates are the spawn value plus 0.5, so neither the STAY pet nor the WANDER
		// pet moved along Z.
		assertEquals(30.5, stay.getZ(), 1.0E-6);
		assertEquals(-29.5, wander.getZ(), 1.0E-6);
	}

	@Test
	void tamedPetsNeverDespawn() {
		TestWorld world = new TestWorld();
		// At 140 blocks from the player the wild zombie is removed within 5 ticks, while the pet
		// beside it stays and is marked persistent.
		Zombie wild = world.spawn(EntityTypes.ZOMBIE, 140, 0);
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 140, 3);
		TameHelper.setBehavior(pet, BehaviorMode.STAY);

		world.tick(5);
		assertTrue(wild.isRemoved());
		assertFalse(pet.isRemoved());
		assertTrue(pet.isPersistenceRequired());
	}

	@Test
	void passivePetDropsItsTargetAndDefensivePetAttacksWhoeverHurtItsOwner() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 4, 0);
		TameHelper.setCombat(pet, CombatMode.PASSIVE);
		// The target is set by hand, and PASSIVE clears it within one tick.
		pet.setTarget(foe);
		world.tick(1);
		assertNull(pet.getTarget());

		// A defensive pet leaves a monster alone until it hurts the owner.
		TameHelper.setCombat(pet, CombatMode.DEFENSIVE);
		world.tick(20);
		// 20 ticks with a DEFENSIVE pet beside the foe give it no target.
		assertNull(pet.getTarget());
		// The foe hits the player directly, and one tick later the pet targets it.
		foe.doHurtTarget(world.level, world.player);
		world.tick(1);
		assertSame(foe, pet.getTarget());
		// Within 40 ticks the pet has landed at least one hit on the foe.
		world.tick(40);
		assertTrue(foe.getHealth() < foe.getMaxHealth());
	}

	@Test
	void aggressivePetSeeksMonstersWithinTwelveBlocksAndAnimalHunterAlsoAnimals() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 0, 3);
		// A newly spawned pet starts out AGGRESSIVE.
		assertEquals(CombatMode.AGGRESSIVE, TameHelper.getCombat(pet));
		world.spawn(EntityTypes.ZOMBIE, 0, 20);
		Mob cow = world.spawn(EntityTypes.COW, 6, 3);
		world.tick(1);
		// The zombie at z 20 is 17 blocks from the pet, beyond twelve, and the cow is not a target
		// without ANIMAL_HUNTER, so the pet has no target.
		assertNull(pet.getTarget());

		// This zombie is 9 blocks from the pet, inside the twelve-block range.
		Zombie near = world.spawn(EntityTypes.ZOMBIE, -9, 3);
		world.tick(1);
		assertSame(near, pet.getTarget());

		near.discard();
		world.tick(1);
		assertNull(pet.getTarget());
		// Once the near zombie is gone and the target cleared, ANIMAL_HUNTER makes the cow the
		// target on the next tick.
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.ANIMAL_HUNTER);
		world.tick(1);
		assertSame(cow, pet.getTarget());
	}
}
