/*
 * Reads the tooltips of pet equipment and upgrade items and the durability bar of pet armour.
 * Tooltip text comes from the helper shared with the pocket checks. It also confirms that using an
 * upgrade directly on a pet is refused without spending or equipping it.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PetEquipmentItemTest {
	private static List<String> lines(TestWorld world, Item item, int damage) {
		ItemStack stack = new ItemStack(item);
		// Only positive damage is set, so 0 leaves a fresh stack.
		if (damage > 0) stack.setDamageValue(damage);
		List<String> lines = MobPocketTest.tooltip(stack, world.player);
		// The first tooltip line is the item's name, so it is dropped and index 0 becomes the
		// first descriptive line.
		return lines.subList(1, lines.size());
	}

	@Test
	void equipmentTooltipsAndDurabilityBars() {
		TestWorld world = new TestWorld();
		assertEquals(List.of("Pet equipment slot item", "Durability: 275 / 275", "Only mobs that can wear armor.",
				"Enchant with books at an anvil.", "Anvil level cost is doubled."), lines(world, ModItems.PET_ARMOUR_I, 0));
		// Damage counts down from the maximum: 100 of 275 leaves 175.
		assertEquals("Durability: 175 / 275", lines(world, ModItems.PET_ARMOUR_I, 100).get(1));
		// At 274 damage one point remains, and the line shows the item as broken instead of a
		// count.
		assertEquals("Broken - repair with Mending XP.", lines(world, ModItems.PET_ARMOUR_I, 274).get(1));
		assertEquals(List.of("Pet equipment slot item", "Durability: 250 / 250", "Only mobs that can hold weapons.",
				"Enchantable at normal enchanting cost.", "Pet sword damage: 6.0"), lines(world, ModItems.PET_SWORD_IV, 0));
		// The best body upgrade has no durability, so none of its lines starts with Durability.
		List<String> bestBody = lines(world, ModItems.BEST_BODY_UPGRADE, 0);
		assertEquals("Epic pet upgrade", bestBody.get(0));
		assertTrue(bestBody.contains("On death, the pet becomes a reusable LifeStone."));
		assertFalse(bestBody.stream().anyMatch(line -> line.startsWith("Durability")));
		// For tiered upgrades the line at index 2 states that tier's figure.
		assertEquals("Tier 2: heals 2 health per hit.", lines(world, ModItems.LIFE_STEAL_II, 0).get(2));
		assertEquals("Tier 3: 30% critical chance.", lines(world, ModItems.CRITICAL_STRIKE_III, 0).get(2));
		assertEquals("Tier 1: 2 total projectiles.", lines(world, ModItems.MULTI_SHOT_I, 0).get(2));
		assertEquals("Tier 3: 5 total projectiles.", lines(world, ModItems.MULTI_SHOT_III, 0).get(2));
		assertEquals("Tier 3: radius 7 blocks.", lines(world, ModItems.LOOT_COLLECTOR_III, 0).get(2));
		assertEquals("Tier 2: 7 minute cooldown.", lines(world, ModItems.LAST_STAND_II, 0).get(2));

		ItemStack armour = new ItemStack(ModItems.PET_ARMOUR_I);
		// An undamaged stack shows no bar.
		assertFalse(armour.isBarVisible());
		armour.setDamageValue(100);
		assertTrue(armour.isBarVisible());
		// On the 13-pixel bar, 175 of 275 left gives 13 × 175 / 275 = 8.27, which rounds to 8.
		assertEquals(8, armour.getBarWidth());
		// Nearly broken: a one-pixel sliver, red.
		armour.setDamageValue(274);
		// Plain rounding would give 13 × 1 / 275 = 0.05, hence 0, so the expected width of 1 keeps
		// a minimum visible sliver.
		assertEquals(1, armour.getBarWidth());
		// The color packs red in bits 16 to 23 and green in bits 8 to 15, so this reads as full
		// red with almost no green.
		assertEquals(0xFF, armour.getBarColor() >> 16 & 0xFF);
		assertTrue((armour.getBarColor() >> 8 & 0xFF) < 0x08);
	}

	@Test
	void upgradesUsedDirectlyOnAPetPointToTheUpgradeController() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		// A stack of 3 shows whether the refusal consumed any of it.
		ItemStack upgrade = new ItemStack(ModItems.MELEE_ATTACK_UPGRADE, 3);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, upgrade);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals("Use the blue Mob Upgrade Controller to equip upgrades.", world.lastOverlay());
		assertEquals(3, upgrade.getCount());
		// Equipment slot 1 staying NONE confirms nothing was equipped.
		assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(pet, 1));
	}
}
