package de.brarirex.tameeverymob.client;

import static de.brarirex.tameeverymob.TestWorld.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The two guide books, opened by using them on the client. */
class GuideBookScreensTest {
	@Test
	void guideBooksOpenTheirScreensAndTheTameGuideSearchesAndPages() {
		TestWorld world = new TestWorld();
		Minecraft client = Minecraft.getInstance();
		use(world, ModItems.UPGRADE_GUIDE_BOOK);
		UpgradeGuideBookScreen upgrades = assertInstanceOf(UpgradeGuideBookScreen.class, client.gui.screen());
		assertTrue(frame(upgrades, 0, 0).texts.stream().anyMatch(text -> text.text().equals("All pets with space to grow | Epic Slot 4")));
		// A word of the egg attack's function finds it alone; over its icon (x 167, y 117) the tooltip names the item.
		world.clickAt(320, 78);
		world.typeText("hatch");
		GuiGraphicsExtractor found = frame(upgrades, 170, 120);
		assertTrue(found.texts.stream().anyMatch(text -> text.text().equals("Page 1/1")));
		assertEquals(1, found.items.stream().filter(drawn -> drawn.x() == 167).count());
		assertEquals("Egg Attack Upgrade", found.tooltips.get(0).lines().get(0).getString());
		upgrades.onClose();

		use(world, ModItems.TAME_GUIDE_BOOK);
		TameGuideBookScreen screen = assertInstanceOf(TameGuideBookScreen.class, client.gui.screen());
		assertEquals(List.of("Cow", "Mooshroom", "Sheep"), rows(screen));
		// On the 640 x 360 GUI the panel spans y 45 to 315: search box at y 69, "<" at x 198 and ">" at x 412 (y 291).
		world.clickAt(427, 300);
		assertEquals(List.of("Pig", "Chicken Spawn Egg", "Rabbit"), rows(screen));
		world.clickAt(213, 300);
		assertEquals("Cow", rows(screen).get(0));
		world.clickAt(427, 300);
		world.clickAt(320, 78);
		world.typeText("wolf");
		assertEquals(List.of("Wolf"), rows(screen));
		// Each row names its category: the blaze's is Nether.
		for (int i = 0; i < 4; i++) screen.keyPressed(new KeyEvent(259, 0, 0));
		world.typeText("blaze");
		assertTrue(world.screenText().contains("Nether\n"));
		screen.onClose();

		// Used on a mob, the guide opens searched for the mob's type.
		world.spawn(EntityTypes.ZOMBIE, 0, 2);
		use(world, ModItems.TAME_GUIDE_BOOK);
		screen = assertInstanceOf(TameGuideBookScreen.class, client.gui.screen());
		assertEquals(List.of("Zombie Horse", "Zombie Nautilus", "Zombie"), rows(screen));
	}

	/** A right click in game with the item in the main hand, on whatever the crosshair points at. */
	private static void use(TestWorld world, Item item) {
		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
		world.tickWithClient(1);
		Minecraft client = Minecraft.getInstance();
		client.mouseHandler.onButton(client.getWindow().handle(), 1, 1);
		client.mouseHandler.onButton(client.getWindow().handle(), 1, 0);
		world.tickWithClient(1);
	}

	/** The rows shown, by the names of their mob icons in the first column. */
	private static List<String> rows(Screen screen) {
		int iconX = screen.width / 2 - 170 + 16;
		return frame(screen, 0, 0).items.stream().filter(drawn -> drawn.x() == iconX).map(drawn -> drawn.stack().getHoverName().getString()).toList();
	}
}
