/*
 * Follows a zombie pet with the DUPLICATE upgrade through one clone's life and the cooldown that
 * comes after. A foe nearby brings exactly one clone, linked back to the pet by its source UUID.
 * The clone swallows controller interactions, stays for a while after its target dies and then
 * leaves, which puts the pet on a cooldown that blocks new clones. Once the cooldown has run out,
 * a clone appears again; killing that clone drops nothing and sets the cooldown to 600. The clones
 * helper counts living mobs that TameHelper marks as clones.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Duplicate upgrade's combat clone. */
class DuplicatePetTest {
	@Test
	void duplicatePetGetsOneCloneThatLeavesWithoutATargetThenRecovers() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.DUPLICATE);
		Zombie first = world.spawn(EntityTypes.ZOMBIE, 2, 3);

		// The foe is 3 blocks from the pet, and 25 ticks give the pet time to react and make its
		// clone.
		world.tick(25);
		List<Mob> clones = clones(world);
		assertEquals(1, clones.size());
		Mob clone = clones.get(0);
		assertEquals(pet.getUUID(), TameHelper.getDuplicateSourceUuid(clone));

		// A clone swallows interactions: the controller opens nothing on it.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_BEHAVIOR_CONTROLLER));
		player.connection.handleInteract(clone, InteractionHand.MAIN_HAND);
		// No screen was opened for the player, so the controller did nothing on the clone.
		assertTrue(player.openedScreens.isEmpty());

		first.hurtServer(world.level, first.damageSources().generic(), 100.0F);
		world.tick(90);
		// The clone is still present 90 ticks after its target died and gone 20 ticks later, so it
		// leaves somewhere in that window.
		assertFalse(clone.isRemoved());
		world.tick(20);
		assertTrue(clone.isRemoved());
		// Right after the clone leaves, the cooldown is above 500.
		assertTrue(TameHelper.getDuplicateCooldown(pet) > 500);

		Zombie second = world.spawn(EntityTypes.ZOMBIE, 2, 3);
		world.tick(60);
		// While the cooldown runs, a new foe brings no clone within 60 ticks.
		assertEquals(List.of(), clones(world));
		second.hurtServer(world.level, second.damageSources().generic(), 100.0F);
		// The world ticks for as many ticks as the cooldown shows right now, so the next foe meets
		// a pet that is ready again.
		world.tick(TameHelper.getDuplicateCooldown(pet));

		world.spawn(EntityTypes.ZOMBIE, 2, 3);
		world.tick(3);
		// get(0) throws if no clone appeared within these 3 ticks, which makes a slow clone fail
		// the test here.
		Mob next = clones(world).get(0);
		next.hurtServer(world.level, next.damageSources().playerAttack(player), 1000.0F);
		assertTrue(next.isRemoved());
		for (Entity entity : world.level.getAllEntities()) {
			// Neither item entities nor experience orbs may exist after the clone is killed.
			assertFalse(entity instanceof ItemEntity || entity instanceof ExperienceOrb, "a clone drops nothing: " + entity);
		}
		// Killing the clone sets the cooldown to exactly 600, checked before any tick can lower
		// it.
		assertEquals(600, TameHelper.getDuplicateCooldown(pet));
	}

	private static List<Mob> clones(TestWorld world) {
		List<Mob> found = new ArrayList<>();
		for (Entity entity : world.level.getAllEntities()) {
			if (entity instanceof Mob mob && mob.isAlive() && TameHelper.isDuplicateClone(mob)) found.add(mob);
		}
		return found;
	}
}
