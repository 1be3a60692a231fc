package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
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
	private static Holder<Enchantment> unbreaking() {
		return RegistryAccess.SHARED.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING);
	}

	/** Opens the menu as its block would, then shift-clicks the stacks from hotbar slots 0.. into it. */
	private static AbstractContainerMenu open(ServerPlayer player, boolean anvil, ItemStack... stacks) {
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
		int hotbarStart = anvil ? 30 : 29;
		for (int i = 0; i < stacks.length; i++) {
			player.getInventory().setItem(i, stacks[i]);
			player.connection.handleContainerClick(hotbarStart + i, 0, ContainerInput.QUICK_MOVE);
		}
		return player.containerMenu;
	}

	private static int anvilCost(TestWorld world, Item item, ItemStack added) {
		AnvilMenu anvil = (AnvilMenu) open(world.player, true, new ItemStack(item), added);
		int cost = anvil.getCost();
		world.player.connection.handleContainerClose();
		return cost;
	}

	private static ItemStack book() {
		ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		book.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY.withLevel(unbreaking(), 2));
		return book;
	}

	@Test
	void aBookOnPetArmourAtTheAnvilCostsTwiceTheLevels() {
		TestWorld world = new TestWorld();
		assertEquals(4, anvilCost(world, Items.IRON_CHESTPLATE, book()));
		assertEquals(8, anvilCost(world, ModItems.PET_ARMOUR_II, book()));
		// Pet swords and plain repairs keep the vanilla cost.
		assertEquals(4, anvilCost(world, ModItems.PET_SWORD_II, book()));
		ItemStack worn = new ItemStack(ModItems.PET_ARMOUR_II);
		worn.setDamageValue(300);
		AnvilMenu anvil = (AnvilMenu) open(world.player, true, worn, new ItemStack(ModItems.PET_ARMOUR_II));
		assertEquals(2, anvil.getCost());
		world.player.connection.handleContainerClose();

		anvil = (AnvilMenu) open(world.player, true, new ItemStack(ModItems.PET_ARMOUR_II), book());
		ItemStack result = anvil.getSlot(2).getItem();
		assertEquals(2, result.get(DataComponents.ENCHANTMENTS).getLevel(unbreaking()));
		assertTrue(result.is(ModItems.PET_ARMOUR_II));
	}

	@Test
	void theEnchantingTableRefusesPetArmour() {
		TestWorld world = new TestWorld();
		EnchantmentMenu table = (EnchantmentMenu) open(world.player, false, new ItemStack(ModItems.PET_ARMOUR_I));
		world.player.connection.handleContainerButtonClick(table.containerId, 0);
		assertEquals("Pet Armour is enchanted with enchanted books at an anvil. Anvil costs are doubled.", world.lastOverlay());
		assertFalse(table.getSlot(0).getItem().has(DataComponents.ENCHANTMENTS));
		world.player.connection.handleContainerClose();

		world.player.overlayMessages.clear();
		table = (EnchantmentMenu) open(world.player, false, new ItemStack(ModItems.PET_SWORD_I));
		world.player.connection.handleContainerButtonClick(table.containerId, 0);
		assertEquals(1, table.getSlot(0).getItem().get(DataComponents.ENCHANTMENTS).getLevel(unbreaking()));
		assertTrue(world.player.overlayMessages.isEmpty());
	}
}
