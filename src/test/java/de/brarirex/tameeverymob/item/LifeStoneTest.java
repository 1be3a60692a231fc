/*
 * Checks what a tamed pet leaves when it dies and how a LifeStone brings it back. With Best Body
 * the dying pet drops one LifeStone named after it and holding it. Placing that stone on free
 * ground spawns the pet again with its owner, name and upgrades at full health and empties the
 * hand. Placing it into the ground, or using an empty stone, fails and keeps the stone. Without
 * Best Body the pet drops its upgrade item and the owner gets a death message.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class LifeStoneTest {
	private static List<ItemStack> dropsAround(TestWorld world, Mob mob) {
		// Collects the stacks of item entities within two blocks of the mob's box, which still
		// marks where it fell after it is removed.
		return world.level.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(2), item -> true).stream().map(ItemEntity::getItem).toList();
	}

	@Test
	void aBestBodyPetDiesIntoALifeStoneThatBringsItBack() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 6, 0);
		pet.setCustomName(Component.literal("Rex"));
		TameHelper.setPetEquipment(pet, 4, PetEquipmentType.BEST_BODY);
		// 1000 damage kills the zombie in one hit, and isRemoved right after shows the death
		// handling ran within this call.
		pet.hurtServer(world.level, pet.damageSources().generic(), 1000.0F);
		assertTrue(pet.isRemoved());
		List<ItemStack> drops = dropsAround(world, pet);
		assertEquals(1, drops.size(), drops.toString());
		ItemStack stone = drops.get(0);
		assertTrue(stone.is(ModItems.LIFE_STONE));
		assertEquals("LifeStone: Rex", stone.getHoverName().getString());
		// The tooltip helper from MobPocketTest gives the stone's lines, which name the stored
		// pet.
		assertTrue(MobPocketTest.tooltip(stone, world.player).contains("Contains: Rex"));

		world.player.setItemInHand(InteractionHand.MAIN_HAND, stone);
		// A place inside the ground is refused and the stone kept.
		assertEquals(InteractionResult.FAIL, MobPocketTest.useOnGround(world.player, 0, 4, Direction.DOWN));
		assertEquals("There is not enough space for this pet.", world.lastOverlay());
		assertSame(stone, world.player.getMainHandItem());

		assertEquals(InteractionResult.SUCCESS, MobPocketTest.useOnGround(world.player, 0, 4, Direction.UP));
		assertEquals("Your pet returned from its LifeStone.", world.lastOverlay());
		assertTrue(world.player.getMainHandItem().isEmpty());
		// The restored pet is searched for in a one-block-wide, two-block-high box at the clicked
		// spot.
		List<Mob> back = world.level.getEntitiesOfClass(Mob.class, new AABB(0, 64, 4, 1, 66, 5), mob -> true);
		assertEquals(1, back.size());
		Mob restored = back.get(0);
		assertEquals("Rex", restored.getName().getString());
		assertTrue(TameHelper.isOwner(restored, world.player));
		assertTrue(restored.isAlive());
		// The pet comes back at full health.
		assertEquals(restored.getMaxHealth(), restored.getHealth());
		assertTrue(TameHelper.hasEquipment(restored, PetEquipmentType.BEST_BODY));
	}

	@Test
	void withoutBestBodyAPetDropsItsUpgradesAndAnEmptyStoneIsRefused() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 6, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.MELEE_ATTACK);
		pet.hurtServer(world.level, pet.damageSources().generic(), 1000.0F);
		List<ItemStack> drops = dropsAround(world, pet);
		assertEquals(1, drops.size(), drops.toString());
		// The only drop is the melee upgrade from slot 1; no LifeStone is made without Best Body.
		assertTrue(drops.get(0).is(ModItems.MELEE_ATTACK_UPGRADE));
		assertTrue(world.allMessages().contains("Your tamed Zombie died."));

		ItemStack empty = new ItemStack(ModItems.LIFE_STONE);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, empty);
		assertEquals(InteractionResult.FAIL, MobPocketTest.useOnGround(world.player, 0, 4, Direction.UP));
		assertEquals("This LifeStone is empty.", world.lastOverlay());
		assertSame(empty, world.player.getMainHandItem());
		// An empty stone fails, stays the same stack in hand and is not consumed.
		assertEquals(1, empty.getCount());
	}
}
