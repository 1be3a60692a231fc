/*
 * Builds the mod's creative tab and checks both its order and its contents against the item
 * registry. Every item in the mod's namespace must appear, except the control whistle and the
 * items whose path starts with ui_.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModItemsTest {
	@Test
	void theCreativeTabListsTheItemsInTheCodesOrderWithoutWhistleAndIcons() {
		// The world is created only for its side effect of setting up the registries that the tab
		// lookup needs.
		new TestWorld();
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(TameEveryMobMod.id("main"));
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		List<Item> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
		assertTrue(tab.getIconItem().is(ModItems.SMALL_MOB_POCKET));
		assertEquals(ModItems.MOB_BEHAVIOR_CONTROLLER, listed.get(0));
		assertEquals(ModItems.LIFE_STONE, listed.get(listed.size() - 1));
		int armourVi = listed.indexOf(ModItems.PET_ARMOUR_VI);
		assertEquals(ModItems.PET_SWORD_I, listed.get(armourVi + 1));
		// Eternal Stinger must sit directly before the fire attack upgrade.
		assertEquals(listed.indexOf(ModItems.FIRE_ATTACK_UPGRADE) - 1, listed.indexOf(ModItems.ETERNAL_STINGER_UPGRADE));

		List<Item> expected = new ArrayList<>();
		for (Item item : BuiltInRegistries.ITEM) {
			String path = BuiltInRegistries.ITEM.getKey(item).getPath();
			if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(TameEveryMobMod.MOD_ID)
					&& !path.equals("mob_control_whistle") && !path.startsWith("ui_")) {
				expected.add(item);
			}
		}
		// Equal sizes plus containsAll prove the tab holds exactly the expected items with no
		// duplicates, since the registry yields each item once.
		assertEquals(expected.size(), listed.size());
		assertTrue(listed.containsAll(expected));
	}
}
