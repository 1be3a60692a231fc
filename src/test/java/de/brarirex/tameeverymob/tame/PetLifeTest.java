/*
 * Covers how tamed mobs pass ownership to the young and what happens when they die. A wild baby
 * near a tamed parent joins the owner after one tick. A baby far away, or one made from a spawn
 * egg used on the parent, stays wild. A killed pet is removed from the owner's directory and
 * reported in a message. It drops its equipment, the epic slot unlock and the cursed collar.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * Each test uses its own world with a tamed parent or pet placed near the player.
 */
class PetLifeTest {
	@Test
	void untamedBabyNearATamedParentJoinsItsOwnerUnlessHatchedFromASpawnEgg() {
		TestWorld world = new TestWorld();
		Chicken parent = world.spawnPet(EntityTypes.CHICKEN, 3, 0);
		// One baby is 3 blocks from the parent and the other 17 blocks away.
		Chicken baby = world.spawn(EntityTypes.CHICKEN, 6, 0);
		baby.setBaby(true);
		Chicken farBaby = world.spawn(EntityTypes.CHICKEN, 20, 0);
		farBaby.setBaby(true);

		ItemStack egg = new ItemStack(Items.CHICKEN_SPAWN_EGG);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, egg);
		world.player.connection.handleInteract(parent, InteractionHand.MAIN_HAND);
		// Using the spawn egg on the parent empties the one-item stack. Exactly one baby is found
		// within half a block of the parent's box.
		assertTrue(egg.isEmpty());
		List<Chicken> hatched = world.level.getEntitiesOfClass(Chicken.class, parent.getBoundingBox().inflate(0.5), Chicken::isBaby);
		assertEquals(1, hatched.size());

		world.tick(1);
		// One tick later only the nearby baby belongs to the player. The spawn-egg baby and the
		// distant baby are still untamed.
		assertTrue(TameHelper.isOwner(baby, world.player));
		assertFalse(TameHelper.isTamed(hatched.get(0)));
		assertFalse(TameHelper.isTamed(farBaby));
	}

	@Test
	void deadPetLeavesTheDirectoryTellsItsOwnerAndDropsItsUpgradesUnlocksAndCollar() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.MELEE_ATTACK);
		// unlock returns true when epic slot 1 is opened.
		assertTrue(EpicSlotRules.unlock(pet, 1));
		TameHelper.setCursedCollar(pet, true);

		// 1000 generic damage is a lethal hit, and the death handling runs inside this call.
		pet.hurtServer(world.level, pet.damageSources().generic(), 1000.0F);
		assertEquals(List.of(), PetDirectoryState.get(world.server).getOwnedPets(world.player.getUUID()));
		assertTrue(world.allMessages().contains("Your tamed Zombie died."), world.allMessages());
		// Living item entities within one block of the pet's box are the drops.
		List<ItemEntity> drops = world.level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(1.0), ItemEntity::isAlive);
		List<Item> items = drops.stream().map(drop -> drop.getItem().getItem()).toList();
		// There are exactly three drops: the MELEE_ATTACK equipment, a DOUBLE_EPIC_UPGRADE and the
		// cursed collar.
		assertEquals(3, items.size(), items.toString());
		assertTrue(drops.stream().anyMatch(drop -> ModItems.getPetEquipmentType(drop.getItem()) == PetEquipmentType.MELEE_ATTACK));
		assertTrue(items.contains(ModItems.DOUBLE_EPIC_UPGRADE));
		assertTrue(items.contains(ModItems.CURSED_COLLAR));
	}
}
