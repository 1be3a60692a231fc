// Stand-in for the host class net.minecraft.world.inventory.Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu: a view of one slot of a container, drawn at (x, y). */
public class Slot {
	private final int slot;
	public final Container container;
	/** The slot's index in its menu, set by addSlot. */
	public int index;
	public final int x;
	public final int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	/** Sets the stack as the result of a player's action. */
	public void setByPlayer(ItemStack stack) {
		set(stack);
	}

	public void setChanged() {
		container.setChanged();
	}

	/** Whether the stack may be put into this slot. */
	public boolean mayPlace(ItemStack stack) {
		return true;
	}

	/** Whether the player may take the stack out of this slot. */
	public boolean mayPickup(Player player) {
		return true;
	}

	public int getMaxStackSize() {
		return container.getMaxStackSize();
	}

	public int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}

	/** Takes up to amount items out of the slot. */
	public ItemStack remove(int amount) {
		return container.removeItem(slot, amount);
	}

	/** Called after the player took the stack out of this slot. */
	public void onTake(Player player, ItemStack stack) {
		setChanged();
	}

	/**
	 * Puts up to amount items of the stack into this slot (as far as the slot accepts and has room)
	 * and gives what remains of the stack.
	 */
	public ItemStack safeInsert(ItemStack stack, int amount) {
		if (stack.isEmpty() || !mayPlace(stack)) {
			return stack;
		}
		ItemStack current = getItem();
		int moved = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - current.getCount());
		if (moved <= 0) {
			return stack;
		}
		if (current.isEmpty()) {
			set(stack.split(moved));
		} else if (ItemStack.isSameItemSameComponents(current, stack)) {
			stack.shrink(moved);
			current.grow(moved);
			set(current);
		}
		return stack.isEmpty() ? ItemStack.EMPTY : stack;
	}
}
