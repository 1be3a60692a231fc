/*
 * Checks two ways eggs connect to taming. An EGG_ATTACK chicken throws an egg owned by the
 * chicken; the egg hurts a zombie the player attacked and counts toward the chicken's EGG_HIT
 * upgrade task. A chick that hatches from an egg the player throws becomes that player's pet,
 * while an older chick nearby stays wild.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Egg Attack chickens and chicks hatched from a player's egg. */
class PetEggTest {
	@Test
	void eggAttackChickenThrowsTaggedEggsThatHurtAndCountForItsEggTask() {
		TestWorld world = new TestWorld();
		Chicken chicken = world.spawnPet(EntityTypes.CHICKEN, 3, 0);
		TameHelper.setPetEquipment(chicken, 1, PetEquipmentType.EGG_ATTACK);
		// With one task completed, the second task is EGG_HIT, so an egg hit should show up as
		// progress on task 2.
		PetUpgradeTasks.setCompletedTasks(chicken, 1);
		assertEquals(PetUpgradeTasks.TaskKind.EGG_HIT, PetUpgradeTasks.task(chicken, 2).kind());
		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 0, 7);

		// The player's attack comes first. The loop then waits up to 60 ticks for any thrown egg
		// to appear.
		world.player.connection.handleAttack(zombie);
		float health = zombie.getHealth();
		ThrownEgg egg = null;
		for (int tick = 0; tick < 60 && egg == null; tick++) {
			world.tick(1);
			for (Entity entity : world.level.getAllEntities()) {
				// The loop keeps the last ThrownEgg found in the level.
				if (entity instanceof ThrownEgg thrown) egg = thrown;
			}
		}
		assertNotNull(egg);
		assertEquals(chicken, egg.getOwner());

		world.tick(20);
		// Within 20 more ticks the zombie has lost at least 0.5 health.
		assertTrue(zombie.getHealth() <= health - 0.5F);
		assertEquals(1, PetUpgradeTasks.progress(chicken, 2));
	}

	@Test
	void chickHatchedFromAPlayersEggBecomesThatPlayersPet() {
		TestWorld world = new TestWorld();
		Chicken oldChick = world.spawn(EntityTypes.CHICKEN, 1, 0);
		oldChick.setBaby(true);
		// The old chick ages 40 ticks before any egg is thrown, which is what keeps it wild later.
		world.tick(40);

		// The player looks straight down and throws eggs at their feet.
		world.player.setXRot(90.0F);
		Chicken hatched = null;
		// Up to 300 throws are allowed, and the loop stops as soon as a new chicken exists.
		for (int egg = 0; egg < 300 && hatched == null; egg++) {
			ItemStack eggs = new ItemStack(Items.EGG, 16);
			world.player.setItemInHand(InteractionHand.MAIN_HAND, eggs);
			world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
			// Each throw gets a fresh stack of 16 and must use exactly one egg.
			assertEquals(15, eggs.getCount());
			world.tick(3);
			for (Entity entity : world.level.getAllEntities()) {
				// Any chicken other than the old chick counts as the hatched one.
				if (entity instanceof Chicken chick && chick != oldChick) hatched = chick;
			}
		}
		assertNotNull(hatched);
		assertTrue(hatched.isBaby());
		assertTrue(TameHelper.isOwner(hatched, world.player));
		// A chick older than 40 ticks near the egg stays wild.
		assertFalse(TameHelper.isTamed(oldChick));
	}
}
