// Stand-in for the host class net.minecraft.world.inventory.ContainerListener.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Told by broadcastChanges which slots and data values of a menu changed (the game's sync to the client). */
public interface ContainerListener {
	void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack);

	void dataChanged(AbstractContainerMenu menu, int dataSlotIndex, int value);
}
