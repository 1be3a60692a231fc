package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.screen.MobControlScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Renaming a pet from its behavior menu's Name slot. */
class PetRenameScreenTest {
	@Test
	void nameSlotOpensTheRenameScreenWhichRenamesForOneLevel() {
		TestWorld world = new TestWorld();
		Minecraft client = Minecraft.getInstance();
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		world.player.giveExperienceLevels(3);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_BEHAVIOR_CONTROLLER));
		world.player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		world.tickWithClient(1);
		MobControlScreen menuScreen = assertInstanceOf(MobControlScreen.class, client.gui.screen());

		// The Name slot is drawn at (20, 126) in the 256 x 256 panel.
		world.clickAt((menuScreen.width - 256) / 2 + 28, (menuScreen.height - 256) / 2 + 134);
		PetRenameScreen screen = assertInstanceOf(PetRenameScreen.class, client.gui.screen());
		int panelX = screen.width / 2 - 120;
		int panelY = screen.height / 2 - 54;

		// The field starts with the pet's name; emptied, the rename button sends nothing.
		for (int i = 0; i < 3; i++) screen.keyPressed(new KeyEvent(259, 0, 0));
		world.clickAt(panelX + 76, panelY + 82);
		assertSame(screen, client.gui.screen());
		assertNull(cow.getCustomName());
		assertEquals(3, world.player.experienceLevel);

		world.clickAt(panelX + 120, panelY + 50);
		// Typing an x types it; Enter submits as the button does.
		world.typeText("Rex");
		screen.keyPressed(new KeyEvent(257, 0, 0));
		assertEquals("Rex", cow.getCustomName().getString());
		assertEquals(2, world.player.experienceLevel);
		// The menu behind it is closed on the server too, as Esc closes it.
		assertNull(client.gui.screen());
		assertSame(world.player.inventoryMenu, world.player.containerMenu);
	}
}
