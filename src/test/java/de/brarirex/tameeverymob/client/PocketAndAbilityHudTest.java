/*
 * Renders one HUD pass into a GuiGraphicsExtractor and checks what it recorded: the Mob Pocket
 * preview shown while sneaking and the ridden pet's ability icon. hud draws a 640 by 360 pass and
 * texts pulls the drawn strings in order. ride gives a pet the Ride Mobs upgrade and mounts it
 * through an empty-hand interact. Each test changes state on the server or the client options,
 * then ticks with the client before drawing.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The two HUD elements in the client's HUD pass. */
class PocketAndAbilityHudTest {
	/** One HUD pass of the client, as the game draws it each frame. */
	static GuiGraphicsExtractor hud() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
		Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
		return graphics;
	}

	static List<String> texts(GuiGraphicsExtractor graphics) {
		return graphics.texts.stream().map(GuiGraphicsExtractor.DrawnText::text).toList();
	}

	/** The player mounts the pet, which gets the Ride Mobs upgrade, with an empty hand. */
	static void ride(TestWorld world, Mob pet) {
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.RIDE_MOBS);
		// Riding starts from an empty-hand interact, so whatever was held is cleared first.
		world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertSame(pet, world.player.getVehicle());
	}

	@Test
	void sneakingWithAFilledPocketShowsTheNextMobAndTheCount() {
		TestWorld world = new TestWorld();
		ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, pocket);
		// Each interact with the pocket in hand stores that pet, the chicken first, so the pocket
		// ends up holding two mobs.
		world.player.connection.handleInteract(world.spawnPet(EntityTypes.CHICKEN, 2, 0), InteractionHand.MAIN_HAND);
		world.player.connection.handleInteract(world.spawnPet(EntityTypes.ZOMBIE, -2, 0), InteractionHand.MAIN_HAND);
		world.tickWithClient(1);
		// Without sneaking the preview draws no text at all.
		assertEquals(List.of(), texts(hud()));

		Minecraft.getInstance().options.keyShift.setDown(true);
		world.tickWithClient(1);
		GuiGraphicsExtractor graphics = hud();
		// The count comes first, then the name of the mob at the selected index, which is the
		// first one stored, the chicken; its spawn egg is drawn as the icon.
		assertEquals(List.of("2", "Chicken"), texts(graphics));
		assertEquals(Items.CHICKEN_SPAWN_EGG, graphics.items.get(0).stack().getItem());
	}

	@Test
	void ridingAPetWithAnAbilityShowsItsIconUnlessTheHudIsOff() {
		TestWorld world = new TestWorld();
		ride(world, world.spawnPet(EntityTypes.BLAZE, 2, 0));
		world.tickWithClient(1);
		GuiGraphicsExtractor graphics = hud();
		assertEquals(Items.FIRE_CHARGE, graphics.items.get(0).stack().getItem());
		assertEquals(List.of("G"), texts(graphics));

		ClientConfig config = ClientConfig.get();
		// With abilityHud off the pass records neither items nor texts, so the flag hides the
		// whole element; the finally turns it back on for later tests.
		config.abilityHud = false;
		try {
			graphics = hud();
			assertTrue(graphics.items.isEmpty() && graphics.texts.isEmpty());
		} finally {
			config.abilityHud = true;
		}

		// A plain cow shows the roar icon only once the synced visuals tell the client of ROARER.
		world.player.stopRiding();
		Mob cow = world.spawnPet(EntityTypes.COW, -2, 0);
		ride(world, cow);
		TameHelper.setPetEquipment(cow, 2, PetEquipmentType.ROARER);
		world.tickWithClient(1);
		// One tick after the upgrade is set the HUD is still empty; twenty more ticks bring a
		// visuals send, and then the upgrade item is drawn.
		assertTrue(hud().items.isEmpty());
		world.tickWithClient(20);
		assertEquals(ModItems.ROARER_UPGRADE, hud().items.get(0).stack().getItem());
	}
}
