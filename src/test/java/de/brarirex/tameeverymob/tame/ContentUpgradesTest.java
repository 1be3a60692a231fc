package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

/** Giant, Angry Bird and Cheap Trader. */
class ContentUpgradesTest {
	@Test
	void giantUpgradeGrowsThePetAndIsRefusedWithoutRoom() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		// All three tasks complete, so epic slot 4 is unlocked.
		PetUpgradeTasks.setCompletedTasks(pet, 3);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_UPGRADE_CONTROLLER));
		player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);

		player.containerMenu.setCarried(ModItems.createPetEquipmentStack(PetEquipmentType.GIANT_I));
		// Index 15 is upgrade slot 4, and a plain click with the stack on the cursor equips it.
		player.connection.handleContainerClick(15, 0, ContainerInput.PICKUP);
		assertEquals("Equipped Giant I in slot 4.", world.lastOverlay());
		assertEquals(25.0F, pet.getMaxHealth(), 1.0E-4);
		// The hitbox grows in steps instead of at once: 0.9 wide after 12 ticks and 1.2 after 24.
		world.tick(12);
		assertEquals(0.9F, pet.getBbWidth(), 1.0E-4);
		world.tick(12);
		assertEquals(1.2F, pet.getBbWidth(), 1.0E-4);

		// Next to the world border a Giant III box would stick out: refused, nothing changes.
		pet.teleportTo(29_999_983.0, 64.0, 0.5);
		player.teleportTo(29_999_980.0, 64.0, 0.5);
		player.containerMenu.setCarried(ModItems.createPetEquipmentStack(PetEquipmentType.GIANT_III));
		player.connection.handleContainerClick(15, 0, ContainerInput.PICKUP);
		assertEquals("Not enough space for the target Giant size.", world.lastOverlay());
		assertEquals(PetEquipmentType.GIANT_I, TameHelper.getPetEquipment(pet, 4));
		assertEquals(PetEquipmentType.GIANT_III, ModItems.getPetEquipmentType(player.containerMenu.getCarried()));
	}

	@Test
	void angryBirdFliesFasterAndHitsHarderUntilRemoved() {
		TestWorld world = new TestWorld();
		Chicken chicken = world.spawnPet(EntityTypes.CHICKEN, 2, 0);
		// The attributes change at once: compared with the 0.4 flying speed and 2.0 damage seen
		// after removal, Angry Bird gives 0.6 and 4.0.
		TameHelper.setPetEquipment(chicken, 1, PetEquipmentType.ANGRY_BIRD);
		assertEquals(0.6, chicken.getAttributeValue(Attributes.FLYING_SPEED), 1.0E-6);
		assertEquals(0.375, chicken.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
		assertEquals(4.0, chicken.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);

		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 3, 0);
		TameHelper.setCombat(chicken, CombatMode.AGGRESSIVE);
		// Aggressive combat sends the chicken at the zombie beside it, and the loop waits up to 60
		// ticks for the first hit.
		for (int tick = 0; tick < 60 && zombie.getHealth() == zombie.getMaxHealth(); tick++) {
			world.tick(1);
		}
		// Exactly one hit landed, dealing the doubled damage of 4.
		assertEquals(zombie.getMaxHealth() - 4.0F, zombie.getHealth(), 1.0E-4);

		TameHelper.setPetEquipment(chicken, 1, PetEquipmentType.NONE);
		assertEquals(0.4, chicken.getAttributeValue(Attributes.FLYING_SPEED), 1.0E-6);
		assertEquals(2.0, chicken.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);
	}

	@Test
	void cheapTraderLowersItsPricesUntilTheUpgradeIsRemoved() {
		TestWorld world = new TestWorld();
		Villager villager = world.spawnPet(EntityTypes.VILLAGER, 2, 0);
		// The offer costs 10 emeralds before any discount.
		MerchantOffer offer = new MerchantOffer(new ItemStack(Items.EMERALD, 10), new ItemStack(Items.APPLE), 0.05F);
		villager.getOffers().add(offer);
		TameHelper.setPetEquipment(villager, 1, PetEquipmentType.CHEAP_TRADER);

		world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// An empty hand opens trading, and at that point the 10 emerald cost drops to 5.
		world.player.connection.handleInteract(villager, InteractionHand.MAIN_HAND);
		assertEquals(world.player, villager.getTradingPlayer());
		assertEquals(5, offer.getCostA().getCount());

		// Removing the upgrade puts the cost back to 10 on the same offer object.
		TameHelper.setPetEquipment(villager, 1, PetEquipmentType.NONE);
		assertEquals(10, offer.getCostA().getCount());
	}
}
