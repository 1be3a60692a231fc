// Stand-in for the host class net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: slots 0-35 are the main inventory (0-8 the hotbar), 36-39 the armor (feet,
 * legs, chest, head) and 40 the offhand. The selected hotbar slot is the main hand.
 */
public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	private static final int ARMOR_START = 36;

	public final Player player;
	private final ItemStack[] items = new ItemStack[41];
	private int selected;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot >= SELECTION_SIZE) {
			throw new IllegalArgumentException("Invalid selected slot " + slot);
		}
		this.selected = slot;
	}

	/** The inventory slot that holds an equipment slot's item. */
	public int slotFor(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> selected;
			case OFFHAND -> SLOT_OFFHAND;
			default -> ARMOR_START + slot.getIndex();
		};
	}

	public ItemStack getEquipment(EquipmentSlot slot) {
		return items[slotFor(slot)];
	}

	public void setEquipment(EquipmentSlot slot, ItemStack stack) {
		setItem(slotFor(slot), stack);
	}

	/**
	 * Moves the stack into the main inventory: first onto matching stacks (the selected slot and
	 * the offhand first), then into empty slots. The given stack shrinks by what was taken; true
	 * when all of it fit.
	 */
	public boolean add(ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return false;
		}
		mergeInto(selected, stack);
		mergeInto(SLOT_OFFHAND, stack);
		for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
			mergeInto(i, stack);
		}
		int free = getFreeSlot();
		while (!stack.isEmpty() && free >= 0) {
			int move = Math.min(stack.getCount(), stack.getMaxStackSize());
			items[free] = stack.copyWithCount(move);
			stack.shrink(move);
			free = getFreeSlot();
		}
		return stack.isEmpty();
	}

	private void mergeInto(int slot, ItemStack stack) {
		ItemStack present = items[slot];
		if (stack.isEmpty() || present.isEmpty() || !ItemStack.isSameItemSameComponents(present, stack)) {
			return;
		}
		int room = present.getMaxStackSize() - present.getCount();
		if (room > 0) {
			int move = Math.min(room, stack.getCount());
			present.grow(move);
			stack.shrink(move);
		}
	}

	/** The first empty main inventory slot, or -1. */
	public int getFreeSlot() {
		for (int i = 0; i < INVENTORY_SIZE; i++) {
			if (items[i].isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	public int getContainerSize() {
		return items.length;
	}

	public boolean isEmpty() {
		for (ItemStack stack : items) {
			if (!stack.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
	}

	public ItemStack removeItem(int slot, int amount) {
		ItemStack present = getItem(slot);
		if (present.isEmpty() || amount <= 0) {
			return ItemStack.EMPTY;
		}
		ItemStack taken = present.copyWithCount(Math.min(amount, present.getCount()));
		present.shrink(taken.getCount());
		if (present.isEmpty()) {
			items[slot] = ItemStack.EMPTY;
		}
		return taken;
	}

	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack present = getItem(slot);
		if (slot >= 0 && slot < items.length) {
			items[slot] = ItemStack.EMPTY;
		}
		return present;
	}

	public void setItem(int slot, ItemStack stack) {
		if (slot >= 0 && slot < items.length) {
			items[slot] = stack == null ? ItemStack.EMPTY : stack;
		}
	}

	public void setChanged() {
	}

	public boolean stillValid(Player player) {
		return player == this.player && player.isAlive();
	}

	public void clearContent() {
		Arrays.fill(items, ItemStack.EMPTY);
	}
}
