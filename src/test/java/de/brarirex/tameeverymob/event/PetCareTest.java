/*
 * Drives the player's interactions with a tamed zombie through the server connection and checks
 * what each item or an empty hand does. use puts a stack in the main hand and sends an interact on
 * the shared pet. That lets a test watch the stack count, the pet's state and the last action-bar
 * message. Feeding, collars, the creative instant upgrade, vanilla helmets and riding are each
 * refused with a message in the cases shown. Attacking a mob sends nearby fighting pets after it.
 */
package de.brarirex.tameeverymob.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PetCareTest {
	private final TestWorld world = new TestWorld();
	private final ServerPlayer player = world.player;
	private final Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);

	private void use(ItemStack stack) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
	}

	@Test
	void feedingHealsAHurtPetAndRefusesUselessFood() {
		ItemStack meat = new ItemStack(ModItems.MONSTER_MEAT, 2);
		use(meat);
		assertEquals("This pet is already fully healed.", world.lastOverlay());
		// A refused use leaves the stack count unchanged.
		assertEquals(2, meat.getCount());

		pet.setHealth(5.0F);
		use(meat);
		// Monster meat heals 10 here: health goes from 5 to 15 and one of the two pieces is eaten.
		assertEquals(15.0F, pet.getHealth());
		assertEquals(1, meat.getCount());

		// The Healing Treat feeds any pet, monsters too.
		ItemStack treat = new ItemStack(ModItems.HEALING_TREAT);
		pet.setHealth(5.0F);
		use(treat);
		// The treat heals 6, from 5 to 11, and the single treat is used up.
		assertEquals(11.0F, pet.getHealth());
		assertTrue(treat.isEmpty());

		ItemStack apple = new ItemStack(ModItems.GOLDEN_PET_APPLE);
		use(apple);
		// From 11 health the golden apple fills the pet to its maximum, adds absorption and
		// regeneration, and is used up.
		assertEquals(pet.getMaxHealth(), pet.getHealth());
		assertTrue(pet.hasEffect(MobEffects.ABSORPTION));
		assertTrue(pet.hasEffect(MobEffects.REGENERATION));
		assertTrue(apple.isEmpty());
	}

	@Test
	void cursedCollarGoesOnOnce() {
		ItemStack collars = new ItemStack(ModItems.CURSED_COLLAR, 2);
		use(collars);
		assertTrue(TameHelper.hasCursedCollar(pet));
		assertEquals(1, collars.getCount());

		// A second collar is refused and not consumed.
		use(collars);
		assertEquals("This pet already has a Cursed Collar.", world.lastOverlay());
		assertEquals(1, collars.getCount());
	}

	@Test
	void instantUpgradeIsCreativeOnlyAndSneakingCompletesEveryTask() {
		ItemStack upgrade = new ItemStack(ModItems.INSTANT_PET_UPGRADE);
		use(upgrade);
		assertEquals("Instant Pet Upgrade is Creative-only.", world.lastOverlay());
		assertEquals(0, PetUpgradeTasks.completedTasks(pet));

		player.setGameMode(GameType.CREATIVE);
		use(upgrade);
		// In creative a plain use completes one task, and a sneaking use completes the rest,
		// reaching 3.
		assertEquals(1, PetUpgradeTasks.completedTasks(pet));
		assertEquals("Unlocked upgrade level 1 for Zombie.", world.lastOverlay());

		player.setShiftKeyDown(true);
		use(upgrade);
		assertEquals(3, PetUpgradeTasks.completedTasks(pet));
		assertEquals("All upgrade tasks completed for Zombie.", world.lastOverlay());
	}

	@Test
	void vanillaHelmetIsWornAndASecondOneRefused() {
		ItemStack helmet = new ItemStack(Items.IRON_HELMET);
		use(helmet);
		// The helmet moves into the head slot and the hand stack is emptied.
		assertTrue(pet.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
		assertTrue(helmet.isEmpty());

		ItemStack second = new ItemStack(Items.GOLDEN_HELMET);
		use(second);
		assertEquals("This armor slot is already used.", world.lastOverlay());
		assertEquals(1, second.getCount());
		assertTrue(pet.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
	}

	@Test
	void emptyHandRidesAPetWithTheRideMobsUpgrade() {
		// Without the upgrade an empty hand does nothing.
		use(ItemStack.EMPTY);
		assertNull(player.getVehicle());

		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.RIDE_MOBS);
		player.setShiftKeyDown(true);
		use(ItemStack.EMPTY);
		// Sneaking with an empty hand does not mount the pet, even with the upgrade.
		assertNull(player.getVehicle());

		player.setShiftKeyDown(false);
		use(ItemStack.EMPTY);
		assertSame(pet, player.getVehicle());
		assertTrue(world.lastOverlay().startsWith("Zombie is under your control: WASD to move"), world.lastOverlay());

		use(ItemStack.EMPTY);
		// Interacting again while the player already rides the pet is refused.
		assertEquals("This pet is already being ridden.", world.lastOverlay());
	}

	@Test
	void hittingAMobSendsNearbyFightingPetsAfterIt() {
		Zombie passive = world.spawnPet(EntityTypes.ZOMBIE, -3, 0);
		TameHelper.setCombat(passive, CombatMode.PASSIVE);
		Mob cow = world.spawnPet(EntityTypes.COW, 0, 3);
		Zombie far = world.spawnPet(EntityTypes.ZOMBIE, 30, 0);
		Mob target = world.spawn(EntityTypes.SPIDER, 0, -3);

		player.connection.handleAttack(target);
		// Only the zombie with the default combat mode takes the target; the passive zombie, the
		// cow and the zombie 30 blocks away stay without one.
		assertSame(target, pet.getTarget());
		assertNull(passive.getTarget());
		assertNull(cow.getTarget());
		assertNull(far.getTarget());
		// Sending pets after the target does not cancel the player's own hit.
		assertFalse(target.getHealth() >= target.getMaxHealth(), "the attack itself still lands");
	}
}
