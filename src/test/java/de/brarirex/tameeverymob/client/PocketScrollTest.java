/*
 * Checks the client's mouse-wheel handling while sneaking with a Mob Pocket in hand. Each notch
 * moves the pocket's selected index by one and wraps at both ends. The server's stack changes at
 * once, so no tick is needed for it to see the choice, and the hotbar slot stays put. Once sneak
 * is released the wheel moves the hotbar again.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The mouse wheel while sneaking with a Mob Pocket picks the stored mob instead of the hotbar slot. */
class PocketScrollTest {
	@Test
	void sneakScrollMovesThePocketSelectionOneStepOnBothSidesNotTheHotbar() {
		TestWorld world = new TestWorld();
		ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, pocket);
		for (int i = 0; i < 3; i++) {
			world.player.connection.handleInteract(world.spawnPet(EntityTypes.ZOMBIE, 2, i), InteractionHand.MAIN_HAND);
		}
		Minecraft client = Minecraft.getInstance();
		// onScroll takes the window handle, so the call acts like a real wheel event on the game
		// window.
		long window = client.getWindow().handle();
		client.options.keyShift.setDown(true);
		world.tickWithClient(1);

		// A negative vertical offset moves the selection from 0 to 1, and the server's pocket
		// stack already shows 1 before any tick.
		client.mouseHandler.onScroll(window, 0.0, -1.0);
		assertEquals(1, MobPocketItem.getSelectedIndex(client.player.getMainHandItem()));
		assertEquals(1, MobPocketItem.getSelectedIndex(pocket));
		world.tickWithClient(1);
		assertEquals(1, MobPocketItem.getSelectedIndex(client.player.getMainHandItem()));
		client.mouseHandler.onScroll(window, 0.0, 1.0);
		// Two upward notches go from 1 to 0 and then wrap from 0 to 2, the last of the three
		// stored mobs.
		client.mouseHandler.onScroll(window, 0.0, 1.0);
		world.tickWithClient(1);
		assertEquals(2, MobPocketItem.getSelectedIndex(pocket), "up from the first wraps to the last");
		assertEquals(0, client.player.getInventory().getSelectedSlot());
		assertEquals(0, world.player.getInventory().getSelectedSlot());

		// Without sneaking the wheel is the hotbar's again.
		client.options.keyShift.setDown(false);
		world.tickWithClient(1);
		client.mouseHandler.onScroll(window, 0.0, -1.0);
		world.tickWithClient(1);
		// The same downward notch now moves the server's hotbar from slot 0 to 1, and the pocket
		// keeps index 2.
		assertEquals(1, world.player.getInventory().getSelectedSlot());
		assertEquals(2, MobPocketItem.getSelectedIndex(pocket));
	}
}
