/*
 * Tests for the pet selector, which opens when a controller is used in the air instead of on a
 * mob. The behavior controller opens it as menu mode 3 and the upgrade controller as mode 4.
 * Indices 0 to 8 list the player's pets, 9 and 10 page back and forward, and 11 shows and cycles
 * the filter. Clicking a pet opens its behavior or upgrade menu. A far pet's chunk is force-loaded
 * only while its menu is open, and a pet that is gone is reported.
 */
package de.brarirex.tameeverymob.screen;

import static de.brarirex.tameeverymob.screen.MobControlMenuTest.assertOpened;
import static de.brarirex.tameeverymob.screen.MobControlMenuTest.click;
import static de.brarirex.tameeverymob.screen.MobControlMenuTest.hold;
import static de.brarirex.tameeverymob.screen.MobControlMenuTest.name;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

/** The pet selector: the player's pets from the pet directory, paged, filtered, opened. */
class PetSelectorMenuTest {
	/**
	 * Using the item with no target entity opens the selector, and the server sets containerMenu
	 * at once, so no tick is needed before the cast.
	 */
	private static MobControlScreenHandler openSelector(ServerPlayer player) {
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		return (MobControlScreenHandler) player.containerMenu;
	}

	@Test
	void selectorListsPetsByNameNinePerPageAndOpensOne() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		// Sorted without regard to case, the names run alma, bruno, Coco, dora, Fido, Gus, Hugo,
		// Ivy, Juno, Kiwi; nine fill page 1, ending with Juno at index 8, and Kiwi alone makes
		// page 2.
		String[] names = {"Kiwi", "alma", "Juno", "bruno", "Ivy", "Coco", "Hugo", "dora", "Gus", "Fido"};
		Mob alma = null;
		for (int i = 0; i < names.length; i++) {
			Mob cow = world.spawnPet(EntityTypes.COW, 3 + i, 4);
			cow.setCustomName(Component.literal(names[i]));
			// The pet named alma is kept so its entity id can be checked once the selector opens
			// it.
			if (i == 1) alma = cow;
		}
		MobControlScreenHandler menu = openSelector(player);
		assertEquals(3, menu.getMenuMode());
		assertEquals("alma", name(menu, 0));
		assertEquals("bruno", name(menu, 1));
		assertEquals("Coco", name(menu, 2));
		assertEquals("Juno", name(menu, 8));
		assertEquals("Filter: All | Page 1/2 | 10 pets", name(menu, 11));

		// Index 10 moves to page 2, where the unused entries show as empty pet slots.
		click(player, 10);
		assertEquals("Kiwi", name(menu, 0));
		assertEquals("Empty pet slot", name(menu, 1));
		assertEquals("Filter: All | Page 2/2 | 10 pets", name(menu, 11));
		// Paging forward from the last page leaves it unchanged, and paging back from the first
		// page does the same.
		click(player, 10);
		assertEquals("Kiwi", name(menu, 0));
		click(player, 9);
		assertEquals("alma", name(menu, 0));
		click(player, 9);
		assertEquals("Filter: All | Page 1/2 | 10 pets", name(menu, 11));

		// Clicking the first entry opens the behavior menu for alma, titled with her name.
		click(player, 0);
		assertOpened(player, 0, alma.getId(), "Mob Behavior: alma");
	}

	@Test
	void filterButtonCyclesThroughThePetKinds() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		world.spawnPet(EntityTypes.COW, 3, 0);
		world.spawnPet(EntityTypes.ZOMBIE, 5, 0);
		world.spawnPet(EntityTypes.ENDERMAN, 7, 0);
		world.spawnPet(EntityTypes.WITHER, 0, 9);
		MobControlScreenHandler menu = openSelector(player);
		assertEquals("Filter: All | Page 1/1 | 4 pets", name(menu, 11));

		// Each filter click moves one step through All, Passive, Hostile, Neutral, Bosses and back
		// to All, and each kind matches exactly one spawned pet.
		String[][] steps = {{"Passive", "Cow"}, {"Hostile", "Zombie"}, {"Neutral", "Enderman"}, {"Bosses", "Wither"}};
		for (String[] step : steps) {
			click(player, 11);
			assertEquals("Pet filter: " + step[0] + ".", world.lastOverlay());
			assertEquals("Filter: " + step[0] + " | Page 1/1 | 1 pets", name(menu, 11));
			assertEquals(step[1], name(menu, 0));
			assertEquals("Empty pet slot", name(menu, 1));
		}
		click(player, 11);
		assertEquals("Pet filter: All.", world.lastOverlay());
		assertEquals("Filter: All | Page 1/1 | 4 pets", name(menu, 11));
	}

	@Test
	void aFarPetsChunkIsLoadedWhileItsMenuIsOpen() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		// At 600 blocks the pet lies outside the loaded area, so a couple of ticks unload it.
		Mob far = world.spawnPet(EntityTypes.COW, 600, 0);
		// A staying pet: a following one would teleport to its owner as soon as it is loaded.
		TameHelper.setBehavior(far, BehaviorMode.STAY);
		// Block coordinates shifted right by 4 give the chunk coordinates, packed into the same
		// long form as the level's set of forced chunks.
		long chunk = ChunkPos.pack(far.getBlockX() >> 4, far.getBlockZ() >> 4);
		world.tick(2);
		assertNull(world.level.getEntity(far.getUUID()));

		hold(player, ModItems.MOB_UPGRADE_CONTROLLER);
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		MobControlScreenHandler selector = (MobControlScreenHandler) player.containerMenu;
		assertEquals(4, selector.getMenuMode());
		assertEquals("Cow", name(selector, 0));
		// Listing it loaded the chunk only for a moment.
		world.tick(2);
		assertNull(world.level.getEntity(far.getUUID()));
		click(player, 0);
		assertOpened(player, 1, far.getId(), "Mob Upgrades: Cow");
		MobControlScreenHandler menu = (MobControlScreenHandler) player.containerMenu;
		// Opening the menu force-loads the pet's chunk; over the next ticks the pet stays loaded
		// and the menu stays open.
		assertTrue(world.level.getForceLoadedChunks().contains(chunk));
		world.tick(5);
		assertSame(menu, player.containerMenu);
		assertNotNull(world.level.getEntity(far.getUUID()));

		// Closing the menu releases the forced chunk, and the pet unloads again.
		player.connection.handleContainerClose();
		assertTrue(world.level.getForceLoadedChunks().isEmpty());
		world.tick(2);
		assertNull(world.level.getEntity(far.getUUID()));
	}

	@Test
	void aPetThatCannotBeLoadedIsReported() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 3, 0);
		MobControlScreenHandler menu = openSelector(player);
		assertEquals("Cow", name(menu, 0));

		// Discarding the pet leaves its listed entry pointing at nothing; the click reports it,
		// keeps the selector open, clears the entry and forces no chunk.
		cow.discard();
		click(player, 0);
		assertEquals("This pet could not be loaded. Visit its last known area once and try again.", world.lastOverlay());
		assertSame(menu, player.containerMenu);
		assertEquals("Empty pet slot", name(menu, 0));
		assertTrue(world.level.getForceLoadedChunks().isEmpty());
	}
}
