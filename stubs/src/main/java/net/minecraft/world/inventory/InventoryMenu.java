// Stand-in for the host class net.minecraft.world.inventory.InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own inventory screen, open whenever no other menu is (container id 0, no type).
 * Slots 0-26 are the main rows (inventory 9-35), 27-35 the hotbar (inventory 0-8), then the
 * inventory's further slots (armour, offhand) in order. The stand-in has no crafting grid.
 */
public class InventoryMenu extends AbstractContainerMenu {
	private final Player owner;

	public InventoryMenu(Inventory inventory, Player owner) {
		super(null, 0);
		this.owner = owner;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(inventory, col, 8 + col * 18, 142));
		}
		for (int i = 36; i < inventory.getContainerSize(); i++) {
			addSlot(new Slot(inventory, i, 8, 8 + (i - 36) * 18));
		}
	}

	/** Shift-click: main rows to the hotbar, the hotbar to the main rows, other slots to either. */
	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		Slot slot = getSlot(slotIndex);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		boolean moved = slotIndex < 27 ? moveItemStackTo(stack, 27, 36, false)
			: slotIndex < 36 ? moveItemStackTo(stack, 0, 27, false)
			: moveItemStackTo(stack, 0, 36, false);
		if (!moved) {
			return ItemStack.EMPTY;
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
		return player == owner;
	}
}
