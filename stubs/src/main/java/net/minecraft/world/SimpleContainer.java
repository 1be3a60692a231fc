// Stand-in for the host class net.minecraft.world.SimpleContainer.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A container backed by a plain list of stacks. */
public class SimpleContainer implements Container {
	private final int size;
	private final List<ItemStack> items;

	public SimpleContainer(int size) {
		this.size = size;
		this.items = new ArrayList<>(Arrays.asList(new ItemStack[size]));
		for (int i = 0; i < size; i++) {
			items.set(i, ItemStack.EMPTY);
		}
	}

	@Override
	public int getContainerSize() {
		return size;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		int max = getMaxStackSize(stack);
		if (!stack.isEmpty() && stack.getCount() > max) {
			stack.setCount(max);
		}
		setChanged();
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}
		items.set(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public String toString() {
		// Every slot is listed here, empty ones included, while the game's SimpleContainer prints
		// only its non-empty stacks.
		return items.toString();
	}
}
