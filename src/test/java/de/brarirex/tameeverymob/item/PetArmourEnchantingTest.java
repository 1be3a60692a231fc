/*
 * Drives vanilla anvil and enchanting table menus through the player's connection to see how pet
 * items take enchantments. Pet armour pays double anvil levels for books and gets nothing at the
 * table. Pet swords, the totem and plain repairs keep vanilla costs. Each helper opens a fresh
 * menu, moves stacks in with shift-clicks, reads the outcome and closes the menu, so every check
 * starts from empty inputs.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

class PetArmourEnchantingTest {
	private static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
		// Enchantments are data-driven, so they are looked up by key in the shared registry
		// access; a missing key throws rather than yielding null.
		return RegistryAccess.SHARED.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
	}

	/** Opens the menu as its block would, then shift-clicks the stacks from hotbar slots 0.. into it. */
	private static AbstractContainerMenu open(ServerPlayer player, boolean anvil, ItemStack... stacks) {
		// Opening through a menu provider needs no anvil or table placed in the world; the title
		// only names the screen.
		player.openMenu(new MenuProvider() {
			@Override
			public Component getDisplayName() {
				return Component.literal(anvil ? "Repair & Name" : "Enchant");
			}

			@Override
			public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player opener) {
				return anvil ? new AnvilMenu(containerId, inventory) : new EnchantmentMenu(containerId, inventory);
			}
		});
		// An anvil menu has three slots of its own and an enchanting menu two, before the 27 main
		// inventory slots, so hotbar slot 0 is menu slot 30 or 29.
		int hotbarStart = anvil ? 30 : 29;
		for (int i = 0; i < stacks.length; i++) {
			player.getInventory().setItem(i, stacks[i]);
			// Quick move sends each stack into the first free input slot, so the argument order is
			// the input order: item first, then the book or repair material.
			player.connection.handleContainerClick(hotbarStart + i, 0, ContainerInput.QUICK_MOVE);
		}
		return player.containerMenu;
	}

	private static int anvilCost(TestWorld world, Item item, ItemStack added) {
		AnvilMenu anvil = (AnvilMenu) open(world.player, true, new ItemStack(item), added);
		int cost = anvil.getCost();
		// Closing returns the inputs to the player, so the next call starts with an empty anvil.
		world.player.connection.handleContainerClose();
		return cost;
	}

	private static ItemStack book(ResourceKey<Enchantment> key, int level) {
		ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		// The book stores the enchantment as a stored enchantment, as vanilla books do, rather
		// than wearing it.
		book.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY.withLevel(enchantment(key), level));
		return book;
	}

	/** Clicks the table's first button with the item in it; gives the item's Unbreaking level after. */
	private static int tableEnchant(TestWorld world, Item item) {
		EnchantmentMenu table = (EnchantmentMenu) open(world.player, false, new ItemStack(item));
		world.player.connection.handleContainerButtonClick(table.containerId, 0);
		// Slot 0 is the table's item slot; a stack with no enchantments reads as level 0.
		int level = table.getSlot(0).getItem().getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment(Enchantments.UNBREAKING));
		world.player.connection.handleContainerClose();
		return level;
	}

	@Test
	void aBookOnPetArmourAtTheAnvilCostsTwiceTheLevels() {
		TestWorld world = new TestWorld();
		// Unbreaking II from a book costs 4 levels on a vanilla chestplate and 8 on pet armour.
		assertEquals(4, anvilCost(world, Items.IRON_CHESTPLATE, book(Enchantments.UNBREAKING, 2)));
		assertEquals(8, anvilCost(world, ModItems.PET_ARMOUR_II, book(Enchantments.UNBREAKING, 2)));
		// Pet swords and plain repairs keep the vanilla cost. A book goes only on items its
		// enchantment supports: Sweeping Edge on swords, not on armour.
		assertEquals(4, anvilCost(world, ModItems.PET_SWORD_II, book(Enchantments.SWEEPING_EDGE, 2)));
		// The cost reads 0 because the armour cannot take Sweeping Edge, so the anvil offers
		// nothing.
		assertEquals(0, anvilCost(world, ModItems.PET_ARMOUR_II, book(Enchantments.SWEEPING_EDGE, 2)));
		ItemStack worn = new ItemStack(ModItems.PET_ARMOUR_II);
		worn.setDamageValue(300);
		// Combining worn pet armour with a second piece is a repair, and its cost of 2 is not
		// doubled.
		AnvilMenu anvil = (AnvilMenu) open(world.player, true, worn, new ItemStack(ModItems.PET_ARMOUR_II));
		assertEquals(2, anvil.getCost());
		world.player.connection.handleContainerClose();

		// Mending I costs 2 levels, doubled to 4: refused with 3 levels, taken with 4.
		world.player.giveExperienceLevels(3);
		anvil = (AnvilMenu) open(world.player, true, new ItemStack(ModItems.PET_ARMOUR_II), book(Enchantments.MENDING, 1));
		assertEquals(4, anvil.getCost());
		// Slot 2 is the anvil's result slot; with 3 levels the pickup is refused, the levels stay
		// and nothing is carried.
		world.player.connection.handleContainerClick(2, 0, ContainerInput.PICKUP);
		assertEquals(3, world.player.experienceLevel);
		assertTrue(anvil.getCarried().isEmpty());
		world.player.giveExperienceLevels(1);
		// At 4 levels the pickup succeeds and takes all four.
		world.player.connection.handleContainerClick(2, 0, ContainerInput.PICKUP);
		assertEquals(0, world.player.experienceLevel);
		ItemStack result = anvil.getCarried();
		assertEquals(1, result.get(DataComponents.ENCHANTMENTS).getLevel(enchantment(Enchantments.MENDING)));
		assertTrue(result.is(ModItems.PET_ARMOUR_II));
	}

	@Test
	void theEnchantingTableEnchantsPetSwordsAndTheTotemButNotPetArmour() {
		TestWorld world = new TestWorld();
		assertEquals(0, tableEnchant(world, ModItems.PET_ARMOUR_I));
		// Pet armour gets no enchantment, only an overlay pointing to the anvil.
		assertEquals("Pet Armour is enchanted with enchanted books at an anvil. Anvil costs are doubled.", world.lastOverlay());

		// Clearing the overlays lets the last check prove the other items raise no such message.
		world.player.overlayMessages.clear();
		assertEquals(1, tableEnchant(world, ModItems.PET_SWORD_I));
		assertEquals(1, tableEnchant(world, ModItems.MOB_RECALL_TOTEM));
		// The finder has durability but no enchantability.
		assertEquals(0, tableEnchant(world, ModItems.MY_MOBS_FINDER));
		assertTrue(world.player.overlayMessages.isEmpty());
	}
}
