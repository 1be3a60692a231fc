/*
 * Mounts a pet by giving it RIDE_MOBS and interacting with it, then drives it through the three
 * mounted payloads that the player's connection handles. Control input moves the pet along the
 * owner's facing until the input goes stale. The ability payload attacks a chosen mob, but not an
 * owned pet or a mob out of range, and only once per cooldown. The special ability runs the pet's
 * own move, or the ROARER knockback when that upgrade is present. Each test builds its own world
 * and mounts through the mount helper.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Riding a Ride Mobs pet: steering input, the mounted attack and the special ability. */
class MountedPetTest {
	/**
	 * Equips RIDE_MOBS in slot 1 and interacts with an empty hand. It then asserts the player is
	 * riding the pet, so a failed mount stops each test here.
	 */
	private static Mob mount(TestWorld world, Mob pet) {
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.RIDE_MOBS);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertSame(pet, world.player.getVehicle());
		return pet;
	}

	@Test
	void riddenPetFollowsTheOwnersInputUntilItGoesStale() {
		TestWorld world = new TestWorld();
		Mob pet = mount(world, world.spawnPet(EntityTypes.ZOMBIE, 2, 0));
		double startZ = pet.getZ();

		// Full forward input with no strafing, and no flag set.
		world.player.connection.handleCustomPayload(new MountedMobControlPayload(1.0F, 0.0F, false, false));
		world.tick(4);
		// After 4 ticks the pet has moved more than 0.3 blocks along Z. Its X stays at 2.5, the
		// spawn column, because the owner faces along Z.
		assertTrue(pet.getZ() - startZ > 0.3, "moved forward along the owner's facing");
		assertEquals(2.5, pet.getX(), 1.0E-6);

		// Input older than 5 ticks is dropped and the pet brakes to a stop.
		world.tick(20);
		// 24 ticks after the one input it is stale. The pet then moves less than 0.01 blocks in
		// one more tick.
		double z = pet.getZ();
		world.tick(1);
		assertEquals(z, pet.getZ(), 0.01);
	}

	@Test
	void mountedAttackHitsAMobInRangeThenWaitsItsCooldown() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		mount(world, world.spawnPet(EntityTypes.ZOMBIE, 0, 0));
		Zombie target = world.spawn(EntityTypes.ZOMBIE, 0, 2);
		Mob ownedCow = world.spawnPet(EntityTypes.COW, 0, -2);
		Zombie farAway = world.spawn(EntityTypes.ZOMBIE, 0, 9);

		// An owned cow 2 blocks away and a zombie 9 blocks away are both refused, so both stay at
		// full health.
		player.connection.handleCustomPayload(new MountedMobAbilityPayload(ownedCow.getId()));
		player.connection.handleCustomPayload(new MountedMobAbilityPayload(farAway.getId()));
		assertEquals(ownedCow.getMaxHealth(), ownedCow.getHealth());
		assertEquals(farAway.getMaxHealth(), farAway.getHealth());

		// The zombie 2 blocks away is in range and not owned, so the first request hurts it.
		player.connection.handleCustomPayload(new MountedMobAbilityPayload(target.getId()));
		float afterHit = target.getHealth();
		assertTrue(afterHit < target.getMaxHealth());
		// A second request with no tick in between changes nothing because the cooldown is still
		// running.
		player.connection.handleCustomPayload(new MountedMobAbilityPayload(target.getId()));
		assertEquals(afterHit, target.getHealth());

		// After 20 ticks the attack is available again and lowers the zombie's health further.
		world.tick(20);
		player.connection.handleCustomPayload(new MountedMobAbilityPayload(target.getId()));
		assertTrue(target.getHealth() < afterHit);
	}

	@Test
	void specialAbilityRunsThePetsOwnAbilityOrTheRoar() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob enderman = mount(world, world.spawnPet(EntityTypes.ENDERMAN, 0, 0));
		// A pitch of 25 degrees tilts the rider's view down ahead. The enderman's special ability
		// moves it more than 5 blocks along Z toward that spot.
		player.setXRot(25.0F);
		double startZ = enderman.getZ();
		player.connection.handleCustomPayload(new MountedMobSpecialAbilityPayload(true));
		assertTrue(enderman.getZ() - startZ > 5.0, "teleported toward the spot the rider looks at");

		// The rider dismounts before mounting the cow, because the mount helper asserts the new
		// vehicle.
		player.stopRiding();
		Mob cow = world.spawnPet(EntityTypes.COW, 20, 0);
		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 23, 0);
		mount(world, cow);
		player.connection.handleCustomPayload(new MountedMobSpecialAbilityPayload(true));
		// Without ROARER the cow's special ability leaves the zombie 3 blocks away with no X
		// motion.
		assertEquals(0.0, zombie.getDeltaMovement().x, 1.0E-6);

		TameHelper.setPetEquipment(cow, 2, PetEquipmentType.ROARER);
		player.connection.handleCustomPayload(new MountedMobSpecialAbilityPayload(true));
		// With ROARER in slot 2 the same payload gives the zombie an X motion above 1.0.
		assertTrue(zombie.getDeltaMovement().x > 1.0, "the roar knocks the zombie away");
	}
}
