/*
 * Tests for the upgrade menu that the upgrade controller opens on a tamed cow. Each test opens the
 * menu through openUpgrades, then drives it with server-side container clicks and checks slot
 * names, lore, overlay messages and the pet's equipment. Menu indices 0 to 2 are the task displays
 * and 12 to 15 are upgrade slots 1 to 4, while equipment slots passed to TameHelper are numbered 1
 * to 4. Completed tasks gate the slots: slot 2 needs Task 1 and slot 4 needs Task 3. Epic upgrades
 * fit only slot 4, or a normal slot that holds a Double Epic.
 */
package de.brarirex.tameeverymob.screen;

import static de.brarirex.tameeverymob.screen.MobControlMenuTest.click;
import static de.brarirex.tameeverymob.screen.MobControlMenuTest.hold;
import static de.brarirex.tameeverymob.screen.MobControlMenuTest.name;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.EpicSlotRules;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The upgrade menu: task slots, equipping and taking back upgrades, locks, shift-clicks, Double Epic. */
class MobUpgradeMenuTest {
	// Menu indices of upgrade slots 1 to 4, and of hotbar slot 0.
	private static final int SLOT_1 = 12, SLOT_2 = 13, SLOT_4 = 15, HOTBAR_0 = 43;

	/**
	 * Interacting with the pet sets the server's containerMenu at once, so the cast needs no tick;
	 * the mode check keeps the fixed slot indices below meaningful.
	 */
	private static MobControlScreenHandler openUpgrades(TestWorld world, Mob pet) {
		hold(world.player, ModItems.MOB_UPGRADE_CONTROLLER);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) world.player.containerMenu;
		assertTrue(menu.isUpgradeMenu());
		return menu;
	}

	@Test
	void upgradeSlotsEquipAndGiveBackUpgrades() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		MobControlScreenHandler menu = openUpgrades(world, cow);

		assertEquals("Task 1: Cow Companion [Active]", name(menu, 0));
		// A fresh pet starts Task 1 at zero of its 75 block goal.
		assertTrue(lore(menu, 0).contains("Progress: 0 blocks / 75 blocks"), lore(menu, 0));
		assertEquals("Task 2 [Locked]", name(menu, 1));
		assertEquals("Task 3 [Locked]", name(menu, 2));
		// Progress made while the menu is open shows on the next sync.
		PetUpgradeTasks.recordTick(cow, 0, 10, 0);
		world.tick(1);
		assertTrue(lore(menu, 0).contains("Progress: 10 blocks / 75 blocks"), lore(menu, 0));
		assertEquals("Slot 2 locked - complete Task 1", name(menu, SLOT_2));
		// 10 plus 65 blocks reaches the 75 block goal, so after the next tick Task 1 completes,
		// Task 2 becomes active and slot 2 unlocks.
		PetUpgradeTasks.recordTick(cow, 0, 65, 0);
		world.tick(1);
		assertEquals("Task 1: Cow Companion [Completed]", name(menu, 0));
		assertEquals("Task 2: Growing Trust [Active]", name(menu, 1));
		assertEquals("Upgrade Slot 2: Empty", name(menu, SLOT_2));

		// A plain click with an upgrade on the cursor moves it into equipment slot 1, empties the
		// cursor and grants the upgrade_equipped advancement.
		menu.setCarried(new ItemStack(ModItems.MELEE_ATTACK_UPGRADE));
		click(player, SLOT_1);
		assertEquals("Equipped Combat Instinct Upgrade in slot 1.", world.lastOverlay());
		assertTrue(menu.getCarried().isEmpty());
		assertEquals(PetEquipmentType.MELEE_ATTACK, TameHelper.getPetEquipment(cow, 1));
		assertEquals("Slot 1: Combat Instinct Upgrade", name(menu, SLOT_1));
		assertTrue(ModAdvancements.isDone(player, "upgrade_equipped"));

		// Clicking a filled slot with an empty cursor hands the upgrade back on the cursor and
		// resets the equipment to NONE.
		click(player, SLOT_1);
		assertEquals("Removed pet upgrade from slot 1.", world.lastOverlay());
		assertTrue(menu.getCarried().is(ModItems.MELEE_ATTACK_UPGRADE));
		assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(cow, 1));
		assertEquals("Upgrade Slot 1: Empty", name(menu, SLOT_1));
	}

	@Test
	void lockedSlotsAndOtherItemsAreRefused() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		MobControlScreenHandler menu = openUpgrades(world, cow);

		menu.setCarried(new ItemStack(ModItems.MELEE_ATTACK_UPGRADE));
		// With no task done, each locked slot names the task that unlocks it, and the refused
		// upgrade stays on the cursor with its count of one.
		click(player, SLOT_2);
		assertEquals("Upgrade Slot 2 is locked. Complete Task 1 first.", world.lastOverlay());
		click(player, SLOT_4);
		assertEquals("Upgrade Slot 4 is locked. Complete Task 3 first.", world.lastOverlay());
		assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(cow, 2));
		assertEquals(1, menu.getCarried().getCount());

		// An item that is not a pet upgrade is refused and left on the cursor.
		menu.setCarried(new ItemStack(Items.WHEAT));
		click(player, SLOT_1);
		assertEquals("Only Pet Upgrade items fit in this slot.", world.lastOverlay());
		assertTrue(menu.getCarried().is(Items.WHEAT));
		menu.setCarried(ItemStack.EMPTY);
		click(player, SLOT_1);
		assertEquals("Put a Pet Upgrade item on your cursor first.", world.lastOverlay());

		// The display slots cannot be taken by any other kind of click.
		player.connection.handleContainerClick(SLOT_1, 0, ContainerInput.SWAP);
		// Index 0 is the Task 1 display item; throwing from it must drop nothing, just as the swap
		// above must not move the controller out of hotbar slot 0.
		player.connection.handleContainerClick(0, 0, ContainerInput.THROW);
		assertEquals("Upgrade Slot 1: Empty", name(menu, SLOT_1));
		assertTrue(player.getInventory().getItem(0).is(ModItems.MOB_UPGRADE_CONTROLLER));
	}

	@Test
	void shiftClickPutsAnUpgradeInTheFirstFittingSlot() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		// Three completed tasks unlock all four slots, so only item kind and free space decide
		// where a shift-click lands.
		PetUpgradeTasks.setCompletedTasks(cow, 3);
		MobControlScreenHandler menu = openUpgrades(world, cow);

		// One item a slot, and no duplicate: one of the two stays in the inventory.
		player.getInventory().setItem(0, new ItemStack(ModItems.REGENERATION_UPGRADE, 2));
		// Each slot takes a single item, so only one upgrade of the stack of two moves into slot 1
		// and one stays in the hotbar.
		player.connection.handleContainerClick(HOTBAR_0, 0, ContainerInput.QUICK_MOVE);
		assertEquals(PetEquipmentType.REGENERATION, TameHelper.getPetEquipment(cow, 1));
		assertEquals(1, player.getInventory().getItem(0).getCount());

		// Slot 1 is now filled, so this upgrade goes to slot 2, the next free normal slot.
		player.getInventory().setItem(0, new ItemStack(ModItems.MELEE_ATTACK_UPGRADE));
		player.connection.handleContainerClick(HOTBAR_0, 0, ContainerInput.QUICK_MOVE);
		assertEquals(PetEquipmentType.MELEE_ATTACK, TameHelper.getPetEquipment(cow, 2));
		assertTrue(player.getInventory().getItem(0).isEmpty());
		assertEquals("Slot 2: Combat Instinct Upgrade", name(menu, SLOT_2));

		// An epic upgrade goes to epic slot 4 first.
		player.getInventory().setItem(0, new ItemStack(ModItems.GIANT_I_UPGRADE));
		player.connection.handleContainerClick(HOTBAR_0, 0, ContainerInput.QUICK_MOVE);
		assertEquals(PetEquipmentType.GIANT_I, TameHelper.getPetEquipment(cow, 4));
		// Normal slot 3 stays empty even though it is free, since the epic upgrade went to slot 4.
		assertEquals(PetEquipmentType.NONE, TameHelper.getPetEquipment(cow, 3));
	}

	@Test
	void aDoubleEpicUnlocksOneEpicSlotPerPet() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		// One completed task leaves slot 4 locked, so an epic upgrade has no slot until a Double
		// Epic opens one.
		PetUpgradeTasks.setCompletedTasks(cow, 1);
		MobControlScreenHandler menu = openUpgrades(world, cow);

		menu.setCarried(new ItemStack(ModItems.GIANT_I_UPGRADE));
		click(player, SLOT_1);
		assertEquals("Epic upgrades require Slot 4 or a normal slot unlocked with Double Epic.", world.lastOverlay());

		// Installing takes one Double Epic from the stack of two and turns slot 1 into an epic
		// slot.
		menu.setCarried(new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE, 2));
		click(player, SLOT_1);
		assertTrue(EpicSlotRules.acceptsEpic(cow, 1));
		assertEquals(1, menu.getCarried().getCount());
		assertEquals("Epic Slot 1: Empty (Epic + Normal)", name(menu, SLOT_1));
		// Slot 2 is unlocked, but a mob takes only one Double Epic, so the click is refused and
		// the cursor keeps its single item.
		click(player, SLOT_2);
		assertEquals("Only one Double Epic upgrade can be installed per mob. Remove it before choosing another slot.", world.lastOverlay());
		assertFalse(EpicSlotRules.acceptsEpic(cow, 2));
		assertEquals(1, menu.getCarried().getCount());

		menu.setCarried(new ItemStack(ModItems.GIANT_I_UPGRADE));
		click(player, SLOT_1);
		assertEquals("Equipped Giant I in slot 1.", world.lastOverlay());
		// A filled epic slot gives back its upgrade first, then (emptied) the Double Epic.
		click(player, SLOT_1);
		assertTrue(menu.getCarried().is(ModItems.GIANT_I_UPGRADE));
		// With the Giant upgrade off the cursor, the next click on the now empty epic slot returns
		// the Double Epic itself.
		menu.setCarried(ItemStack.EMPTY);
		click(player, SLOT_1);
		assertTrue(menu.getCarried().is(ModItems.DOUBLE_EPIC_UPGRADE));
		assertFalse(EpicSlotRules.acceptsEpic(cow, 1));
		assertEquals("Upgrade Slot 1: Empty", name(menu, SLOT_1));
	}

	/**
	 * Joins the displayed item's lore lines with newlines so a single contains check can match a
	 * line; the item is expected to carry a lore component.
	 */
	private static String lore(MobControlScreenHandler menu, int slot) {
		List<Component> lines = menu.getSlot(slot).getItem().get(DataComponents.LORE).lines();
		return String.join("\n", lines.stream().map(Component::getString).toList());
	}
}
