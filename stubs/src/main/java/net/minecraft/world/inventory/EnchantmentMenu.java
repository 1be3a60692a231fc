// Stand-in for the host class net.minecraft.world.inventory.EnchantmentMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The enchanting table: slot 0 the item, slot 1 the lapis, then the player's inventory (2-28 main
 * rows, 29-37 hotbar). The table enchants only items with the enchantable component; button id
 * 0-2 applies Unbreaking at level id + 1 (at most its maximum) when the item has less.
 */
public class EnchantmentMenu extends AbstractContainerMenu {
	private final Container enchantSlots = new SimpleContainer(2) {
		@Override
		public void setChanged() {
			super.setChanged();
			EnchantmentMenu.this.slotsChanged(this);
		}
	};

	public EnchantmentMenu(int containerId, Inventory inventory) {
		super(MenuType.ENCHANTMENT, containerId);
		addSlot(new Slot(enchantSlots, 0, 15, 47) {
			@Override
			public int getMaxStackSize() {
				return 1;
			}
		});
		addSlot(new Slot(enchantSlots, 1, 35, 47));
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(inventory, col, 8 + col * 18, 142));
		}
	}

	/** One of the three enchant buttons (id 0-2) was clicked. */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id < 0 || id > 2) {
			return false;
		}
		ItemStack item = enchantSlots.getItem(0);
		if (item.isEmpty() || !item.has(DataComponents.ENCHANTABLE)) {
			return false;
		}
		Holder<Enchantment> enchantment = RegistryAccess.SHARED.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING);
		int level = Math.min(id + 1, enchantment.value().getMaxLevel());
		ItemEnchantments current = item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		if (current.getLevel(enchantment) >= level) {
			return false;
		}
		item.set(DataComponents.ENCHANTMENTS, current.withLevel(enchantment, level));
		enchantSlots.setChanged();
		return true;
	}

	/** Shift-click: table slots go to the inventory, an inventory stack to the empty item slot (one item). */
	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		Slot slot = getSlot(slotIndex);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		if (slotIndex < 2) {
			if (!moveItemStackTo(stack, 2, 38, true)) {
				return ItemStack.EMPTY;
			}
		} else if (slots.get(0).hasItem()) {
			return ItemStack.EMPTY;
		} else {
			slots.get(0).set(stack.split(1));
		}
		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	/** Closing the table gives its stacks back. */
	@Override
	public void removed(Player player) {
		super.removed(player);
		clearContainer(player, enchantSlots);
	}
}
