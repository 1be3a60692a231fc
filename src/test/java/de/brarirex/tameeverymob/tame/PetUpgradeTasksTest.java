/*
 * Tests the upgrade task chain. Task 1 progresses from what the pet does, landed hits for a zombie
 * or distance followed for a cow. Finishing it unlocks equipment slot 2, sends a chat message and
 * grants an advancement. After that only task 2's own measure advances: time near the owner, or
 * hostile kills for a combat pet. It also opens the control menu with the upgrade controller and
 * reads task names, lore and the client tooltip from the menu's slots.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.screen.MobControlScreenHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PetUpgradeTasksTest {
	@Test
	void landingFiveAttacksCompletesTaskOneAndUnlocksUpgradeSlotTwo() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 4, 0);
		// At 100 health the foe survives the five hits task 1 needs, so the pet keeps a live
		// target throughout.
		foe.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0D);
		foe.setHealth(100.0F);
		assertFalse(TameHelper.isSecondEquipmentSlotUnlocked(pet));

		// The aggressive pet fights the zombie on its own.
		for (int tick = 0; tick < 300 && !TameHelper.isSecondEquipmentSlotUnlocked(pet); tick++) {
			world.tick(1);
		}
		assertTrue(TameHelper.isSecondEquipmentSlotUnlocked(pet));
		// Five landed hits must have taken at least 10 health off the foe.
		assertTrue(foe.getHealth() <= 90.0F);
		assertTrue(world.allMessages().contains("Zombie completed Zombie Training. Upgrade Slot 2 unlocked."), world.allMessages());
		assertTrue(ModAdvancements.isDone(world.player, "upgrade_slot_unlocked"));
		// Hits are not what task 2 asks for.
		world.tick(40);
		// The pet keeps fighting for 40 more ticks, yet task 2 stays at 0.
		assertEquals(0, PetUpgradeTasks.progress(pet, 2));

		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_UPGRADE_CONTROLLER));
		// Using the controller on the pet opens its menu; the cast below would throw if any other
		// container were open.
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) world.player.containerMenu;
		assertEquals("Task 1: Zombie Training [Completed]", name(menu, 0));
		// Over Task 1 (the menu's slot 0, in the 256 x 256 panel) the client's tooltip shows its progress.
		world.tickWithClient(1);
		Screen screen = Minecraft.getInstance().gui.screen();
		// The panel is centred, so its left edge is (width - 256) / 2; adding the slot offset and
		// 8 puts the mouse inside the slot. For example, a scaled width of 480 with a slot x of 20
		// gives 112 + 20 + 8 = 140.
		GuiGraphicsExtractor graphics = TestWorld.frame(screen, (screen.width - 256) / 2 + menu.slots.get(0).x + 8, (screen.height - 256) / 2 + menu.slots.get(0).y + 8);
		assertTrue(graphics.tooltips.get(0).lines().stream().anyMatch(line -> line.getString().equals("Progress: 5 / 5")));
		assertEquals("Task 2: " + PetUpgradeTasks.task(pet, 2).name() + " [Active]", name(menu, 1));
		// The active task 2 starts at 0 out of its required count.
		assertTrue(lore(menu, 1).contains("Progress: 0 / " + PetUpgradeTasks.task(pet, 2).required()), lore(menu, 1));
	}

	@Test
	void followDistanceTimeTogetherAndKillsCountOnlyForTheActiveTask() {
		TestWorld world = new TestWorld();
		Mob cow = world.spawnPet(EntityTypes.COW, 3, 0);
		// The owner walks 25 blocks; the cow follows.
		for (int step = 1; step <= 100; step++) {
			// Each step moves the owner 0.25 blocks along x, so 100 steps make 25 blocks. The
			// credited distance is accepted anywhere from 15 to 25.
			world.player.teleportTo(0.5 + step * 0.25, 64, 0.5);
			world.tick(1);
		}
		int walked = PetUpgradeTasks.progress(cow, 1);
		assertTrue(walked >= 15 && walked <= 25, "walked " + walked);
		// A jump of 40 blocks ends in a teleport, which does not count.
		world.player.teleportTo(65.5, 64, 0.5);
		world.tick(2);
		assertTrue(cow.distanceTo(world.player) < 11);
		assertTrue(PetUpgradeTasks.progress(cow, 1) <= walked + 1);

		// Task 2 counts time near the owner, and following no longer does.
		PetUpgradeTasks.setCompletedTasks(cow, 1);
		world.tick(100);
		assertEquals(100, PetUpgradeTasks.progress(cow, 2));
		assertEquals(75, PetUpgradeTasks.progress(cow, 1));

		// A combat pet's second task counts hostile kills only.
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 3, 3);
		PetUpgradeTasks.setCompletedTasks(pet, 1);
		Mob wildCow = world.spawn(EntityTypes.COW, 6, 3);
		Zombie foe = world.spawn(EntityTypes.ZOMBIE, 6, 6);
		// The 50 damage hits both the wild cow and the wild zombie. Only the hostile zombie's kill
		// moves task 2, from 0 to 1.
		wildCow.hurtServer(world.level, pet.damageSources().mobAttack(pet), 50.0F);
		assertEquals(0, PetUpgradeTasks.progress(pet, 2));
		foe.hurtServer(world.level, pet.damageSources().mobAttack(pet), 50.0F);
		assertEquals(1, PetUpgradeTasks.progress(pet, 2));
	}

	private static String name(MobControlScreenHandler menu, int slot) {
		// Returns the slot item's hover name as plain text, the form the task titles are compared
		// in.
		return menu.getSlot(slot).getItem().getHoverName().getString();
	}

	private static String lore(MobControlScreenHandler menu, int slot) {
		// Joins the LORE lines with newlines so one contains() can search them all. An item with
		// no lore component would make get return null here.
		return String.join("\n", menu.getSlot(slot).getItem().get(DataComponents.LORE).lines().stream().map(Component::getString).toList());
	}
}
