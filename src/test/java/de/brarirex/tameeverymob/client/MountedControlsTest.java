/*
 * Three tests drive client input through the game's own key and mouse handling. Each runs server
 * and client ticks together, then checks what reached the server. One test checks the steering
 * input. One checks that a held ability key charges a skeleton's arrow fan and releasing it fires.
 * One checks that a right-click mounts a cow pet and a left-click on a mob becomes the pet's
 * attack.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's input while riding a Ride Mobs pet: steering, the ability key and the left click. */
class MountedControlsTest {
	@Test
	void heldMovementKeysReachTheServerAndLettingGoStopsThem() {
		TestWorld world = new TestWorld();
		// Uses the riding helper from the pocket and ability HUD test.
		PocketAndAbilityHudTest.ride(world, world.spawnPet(EntityTypes.ZOMBIE, 2, 0));
		// Holding forward for one paired tick gives a stored input of 1.0 forward and 0.0
		// sideways, with both flags false.
		Minecraft.getInstance().options.keyUp.setDown(true);
		world.tickWithClient(1);
		assertEquals(new MountedRideControlState.Input(1.0F, 0.0F, false, false), MountedRideControlState.get(world.player));
		Minecraft.getInstance().options.keyUp.setDown(false);
		world.tickWithClient(1);
		// After release, one tick resets the stored input to all zeros, so the pet stops.
		assertEquals(new MountedRideControlState.Input(0.0F, 0.0F, false, false), MountedRideControlState.get(world.player));
	}

	@Test
	void holdingTheAbilityKeyChargesTheSkeletonsFanAndLettingGoShootsIt() {
		TestWorld world = new TestWorld();
		Mob skeleton = world.spawnPet(EntityTypes.SKELETON, 2, 0);
		PocketAndAbilityHudTest.ride(world, skeleton);
		// Puts MULTI_SHOT_II in equipment slot 2. The arrow counts below depend on that upgrade.
		TameHelper.setPetEquipment(skeleton, 2, PetEquipmentType.MULTI_SHOT_II);
		// Builds the keyboard key for GLFW G and presses it directly through KeyMapping.
		InputConstants.Key g = InputConstants.Type.KEYBOARD.getOrCreate(GLFW.GLFW_KEY_G);

		// A short press fires nothing; a held one charges the fan.
		KeyMapping.set(g, true);
		// Held for one tick and then released, the key fires nothing.
		world.tickWithClient(1);
		KeyMapping.set(g, false);
		world.tickWithClient(1);
		assertEquals(0, arrowsOf(world, skeleton));
		KeyMapping.set(g, true);
		// Held for 21 ticks, still no arrow appears: shooting waits for the release.
		world.tickWithClient(21);
		assertEquals(0, arrowsOf(world, skeleton));
		KeyMapping.set(g, false);
		world.tickWithClient(1);
		// Releasing after the charge fires three arrows owned by the skeleton.
		assertEquals(3, arrowsOf(world, skeleton));
	}

	@Test
	void rightClickMountsACowPetOnceAndALeftClickOnAMobInRangeBecomesItsAttack() {
		TestWorld world = new TestWorld();
		Minecraft client = Minecraft.getInstance();
		// The cow spawns 2 blocks along +z, the direction aimAt looks.
		Mob pet = world.spawnPet(EntityTypes.COW, 0, 2);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.RIDE_MOBS);
		TameHelper.setPetEquipment(pet, 2, PetEquipmentType.ANGRY_BIRD);
		// An empty hand keeps the right-click from being used as an item.
		world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// The pet's owner and upgrades reach its client copy once a second.
		world.tickWithClient(20);
		aimAt(world, pet);
		click(world, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		// The player now rides the pet.
		assertSame(pet, world.player.getVehicle());
		// The absent message shows that the pet was mounted only once by this click.
		assertFalse(world.allMessages().contains("This pet is already being ridden."), world.allMessages());

		// The zombie spawns 1.5 blocks along +z.
		Zombie target = world.spawn(EntityTypes.ZOMBIE, 0, 1.5);
		aimAt(world, target);
		// The client copy of the zombie, looked up by id, must be the crosshair target.
		assertSame(client.level.getEntity(target.getId()), client.crosshairPickEntity, "within the vanilla reach too");
		click(world, GLFW.GLFW_MOUSE_BUTTON_LEFT);
		// The zombie took damage from the pet, and no player is recorded as its attacker.
		assertTrue(target.getHealth() < target.getMaxHealth());
		assertSame(pet, target.getLastHurtByMob());
		assertNull(target.getLastHurtByPlayer(), "the vanilla attack did not run");
	}

	/** Looks straight ahead (+z) at the entity's middle height, then lets a tick pass. */
	private static void aimAt(TestWorld world, Entity entity) {
		// Aims from the player's eye position.
		Vec3 eye = world.player.getEyePosition();
		double dy = entity.getY() + entity.getBbHeight() / 2 - eye.y;
		double dz = entity.getZ() - eye.z;
		// Pitch is the negated atan2 of the height difference over the z distance, since a
		// positive pitch looks down. For a target 1 block below at 2 blocks away, atan2(-1, 2) is
		// about -26.6, giving a pitch of about 26.6 degrees downward. Only pitch is set, so yaw
		// must already face +z.
		world.player.setXRot((float) Math.toDegrees(-Math.atan2(dy, dz)));
		world.tickWithClient(1);
	}

	/** A press and release of the mouse button in game, acted on in the next tick. */
	private static void click(TestWorld world, int button) {
		Minecraft client = Minecraft.getInstance();
		// Action 1 presses the button and action 0 releases it. The game acts on the click during
		// the tick that follows.
		client.mouseHandler.onButton(client.getWindow().handle(), button, 1);
		client.mouseHandler.onButton(client.getWindow().handle(), button, 0);
		world.tickWithClient(1);
	}

	/**
	 * Counts arrows anywhere in the level whose owner is this exact mob, compared by identity.
	 */
	private static long arrowsOf(TestWorld world, Mob owner) {
		long count = 0;
		for (Entity entity : world.level.getAllEntities()) {
			if (entity instanceof Arrow arrow && arrow.getOwner() == owner) count++;
		}
		return count;
	}
}
