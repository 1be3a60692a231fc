package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TamingInterestGoalTest {
	@Test
	void untamedMobWithinEightBlocksWalksToAPlayerHoldingItsBait() {
		TestWorld world = new TestWorld();
		Zombie near = world.spawn(EntityTypes.ZOMBIE, 6, 0);
		Zombie far = world.spawn(EntityTypes.ZOMBIE, 0, 10);
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, -6, 0);
		// A wandering, passive pet runs its own goals and attacks nothing.
		TameHelper.setBehavior(pet, BehaviorMode.WANDER);
		TameHelper.setCombat(pet, CombatMode.PASSIVE);

		// Nothing in hand: nobody moves.
		world.tick(40);
		assertEquals(6.5, near.getX(), 1.0E-6);

		// Bait in the off hand counts too; the mob halts within 2.5 blocks.
		world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.ROTTEN_FLESH));
		world.tick(80);
		double distance = near.distanceTo(world.player);
		assertTrue(distance <= 2.6 && distance > 1.0, "near zombie at " + distance);
		// Beyond 8 blocks and already tamed: not interested.
		assertEquals(10.5, far.getZ(), 1.0E-6);
		assertEquals(-5.5, pet.getX(), 1.0E-6);

		// Once the bait is put away it stops where it stands, though the player stepped back.
		world.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
		world.player.teleportTo(0.5, 64, -4.5);
		double x = near.getX();
		world.tick(40);
		assertEquals(x, near.getX(), 1.0E-6);
		assertEquals(0.5, near.getZ(), 1.0E-6);
	}
}
