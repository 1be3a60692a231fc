/*
 * Checks the recall totem through a server player. Using it brings owned pets to the owner,
 * including one whose chunk has unloaded, and it spends durability only when something was
 * recalled. Every use starts a cooldown, during which a further use does nothing at all.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MobRecallTotemTest {
	@Test
	void theTotemBringsFarAndUnloadedPetsToTheOwner() {
		TestWorld world = new TestWorld();
		ItemStack totem = new ItemStack(ModItems.MOB_RECALL_TOTEM);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, totem);

		// Nothing to recall: no durability spent, but the cooldown still starts.
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertEquals("Recalled 0 tamed mobs near you.", world.lastOverlay());
		assertEquals(0, totem.getDamageValue());
		assertTrue(world.player.getCooldowns().isOnCooldown(totem));
		// 100 ticks is enough for the cooldown to run out.
		world.tick(100);
		assertFalse(world.player.getCooldowns().isOnCooldown(totem));

		// The pet at 60 blocks stays loaded, while the one at 3000 blocks is in a chunk that
		// unloads within two ticks, as the null lookup confirms.
		Zombie far = world.spawnPet(EntityTypes.ZOMBIE, 60, 0);
		Zombie unloaded = world.spawnPet(EntityTypes.ZOMBIE, 3000, 0);
		// Staying keeps both pets where they were placed instead of following the player.
		TameHelper.setBehavior(far, BehaviorMode.STAY);
		TameHelper.setBehavior(unloaded, BehaviorMode.STAY);
		world.tick(2);
		assertNull(world.level.getEntity(unloaded.getUUID()));

		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertEquals("Recalled 2 tamed mobs near you.", world.lastOverlay());
		// Each recalled pet must end within 8 blocks of the player, standing on the ground at y
		// 64.
		for (Zombie pet : new Zombie[] {far, unloaded}) {
			Mob here = (Mob) world.level.getEntity(pet.getUUID());
			assertTrue(here != null && here.distanceTo(world.player) < 8.0F, "pet not brought near: " + pet.position());
			assertEquals(64.0, here.getY(), 1.0E-6);
		}
		// Two pets recalled still cost one point, so the damage is per use, not per pet.
		assertEquals(1, totem.getDamageValue());
		assertTrue(world.player.getCooldowns().isOnCooldown(totem));
		// While cooling down, a use does nothing.
		world.player.overlayMessages.clear();
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertTrue(world.player.overlayMessages.isEmpty());
		assertEquals(1, totem.getDamageValue());
		// The chunk forced for the lookup is let go again.
		assertTrue(world.level.getForceLoadedChunks().isEmpty());
	}
}
