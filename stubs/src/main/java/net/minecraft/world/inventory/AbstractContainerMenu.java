// Stand-in for the host class net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: its slots (in the order they were added), the stack on the player's cursor, and synced
 * int values. clicked() does what the game does for a player's click; broadcastChanges() notes
 * what changed since the last call (the stand-in's client copy reads the slots).
 */
public abstract class AbstractContainerMenu {
	/** Clicking outside the menu window. */
	public static final int SLOT_CLICKED_OUTSIDE = -999;

	private final MenuType<?> menuType;
	public final int containerId;
	public final List<Slot> slots = new ArrayList<>();
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final List<ContainerListener> listeners = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	/** The menu's type (null for the player's own inventory menu). */
	public MenuType<?> getType() {
		return menuType;
	}

	/** Adds the slot at the next index. */
	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		lastSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot dataSlot) {
		dataSlots.add(dataSlot);
		return dataSlot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		this.carried = stack;
	}

	/** Tells the listeners each slot and data slot that changed since the last call (as the game's sync does). */
	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack current = slots.get(i).getItem();
			if (!ItemStack.matches(lastSlots.get(i), current)) {
				lastSlots.set(i, current.copy());
				for (ContainerListener listener : listeners) {
					listener.slotChanged(this, i, current.copy());
				}
			}
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			DataSlot dataSlot = dataSlots.get(i);
			if (dataSlot.checkAndClearUpdateFlag()) {
				for (ContainerListener listener : listeners) {
					listener.dataChanged(this, i, dataSlot.get());
				}
			}
		}
	}

	/** A menu button (not a slot) was clicked; true if the click did something. */
	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	/** Called when a container of this menu changed. */
	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	/** The menu is closed: the cursor stack goes back to the player's inventory, or is dropped. */
	public void removed(Player player) {
		if (!carried.isEmpty()) {
			giveBack(player, carried);
			carried = ItemStack.EMPTY;
		}
	}

	/** Gives every stack of the container back to the player, as a menu that holds items does when it closes. */
	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.removeItemNoUpdate(i);
			if (!stack.isEmpty()) {
				giveBack(player, stack);
			}
		}
	}

	private static void giveBack(Player player, ItemStack stack) {
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false, Prediction.SERVER_ONLY);
		}
	}

	/** Shift-click on the slot: moves its stack elsewhere and gives what was moved (EMPTY: nothing). */
	public abstract ItemStack quickMoveStack(Player player, int slotIndex);

	/** Whether the player may keep the menu open. */
	public abstract boolean stillValid(Player player);

	/**
	 * Moves as much of the stack as fits into the slots start (inclusive) to end (exclusive): first
	 * onto matching stacks, then into empty slots (backwards: from the end). True if anything moved.
	 */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
				Slot slot = slots.get(backwards ? end - 1 - n : start + n);
				ItemStack current = slot.getItem();
				if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
					int count = Math.min(stack.getCount(), slot.getMaxStackSize(current) - current.getCount());
					if (count > 0) {
						stack.shrink(count);
						current.grow(count);
						slot.setChanged();
						moved = true;
					}
				} else if (pass == 1 && current.isEmpty() && slot.mayPlace(stack)) {
					slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
					moved = true;
				}
			}
		}
		return moved;
	}

	/** A player's click on a slot (or outside, SLOT_CLICKED_OUTSIDE). */
	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		switch (input) {
			case PICKUP -> pickup(slotId, button, player);
			case QUICK_MOVE -> quickMove(slotId, player);
			case SWAP -> swap(slotId, button, player);
			case CLONE -> cloneStack(slotId, player);
			case THROW -> throwStack(slotId, button, player);
			case PICKUP_ALL -> pickupAll(slotId, player);
			case QUICK_CRAFT -> {
			}
		}
	}

	private boolean isSlot(int slotId) {
		return slotId >= 0 && slotId < slots.size();
	}

	private void pickup(int slotId, int button, Player player) {
		if (slotId == SLOT_CLICKED_OUTSIDE) {
			if (!carried.isEmpty()) {
				ItemStack thrown = button == 0 ? carried : carried.split(1);
				if (button == 0) {
					carried = ItemStack.EMPTY;
				}
				player.drop(thrown, true, Prediction.SERVER_ONLY);
			}
			return;
		}
		if (!isSlot(slotId)) {
			return;
		}
		Slot slot = slots.get(slotId);
		ItemStack inSlot = slot.getItem();
		if (inSlot.isEmpty()) {
			if (!carried.isEmpty() && slot.mayPlace(carried)) {
				carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
			}
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
				carried = taken;
				slot.onTake(player, taken);
			} else if (slot.mayPlace(carried)) {
				if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
					carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
				} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
					ItemStack placed = carried;
					carried = inSlot;
					slot.set(placed);
					slot.onTake(player, inSlot);
				}
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)
					&& carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
				ItemStack taken = slot.remove(inSlot.getCount());
				carried.grow(taken.getCount());
				slot.onTake(player, taken);
			}
		}
		slot.setChanged();
	}

	private void quickMove(int slotId, Player player) {
		if (!isSlot(slotId)) {
			return;
		}
		Slot slot = slots.get(slotId);
		if (!slot.mayPickup(player)) {
			return;
		}
		// As in the game: repeat while the move gave something and the slot still holds that item.
		ItemStack moved = quickMoveStack(player, slotId);
		while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
			moved = quickMoveStack(player, slotId);
		}
	}

	private void swap(int slotId, int button, Player player) {
		if (!isSlot(slotId) || !(button >= 0 && button < 9 || button == 40)) {
			return;
		}
		Inventory inventory = player.getInventory();
		Slot slot = slots.get(slotId);
		ItemStack other = inventory.getItem(button);
		ItemStack inSlot = slot.getItem();
		if (other.isEmpty() && inSlot.isEmpty()) {
			return;
		}
		if (other.isEmpty()) {
			if (slot.mayPickup(player)) {
				inventory.setItem(button, inSlot);
				slot.set(ItemStack.EMPTY);
				slot.onTake(player, inSlot);
			}
		} else if (inSlot.isEmpty()) {
			if (slot.mayPlace(other)) {
				int max = slot.getMaxStackSize(other);
				if (other.getCount() > max) {
					slot.set(other.split(max));
				} else {
					inventory.setItem(button, ItemStack.EMPTY);
					slot.set(other);
				}
			}
		} else if (slot.mayPickup(player) && slot.mayPlace(other)) {
			int max = slot.getMaxStackSize(other);
			if (other.getCount() > max) {
				slot.set(other.split(max));
				slot.onTake(player, inSlot);
				if (!inventory.add(inSlot)) {
					player.drop(inSlot, true, Prediction.SERVER_ONLY);
				}
			} else {
				inventory.setItem(button, inSlot);
				slot.set(other);
				slot.onTake(player, inSlot);
			}
		}
	}

	private void cloneStack(int slotId, Player player) {
		if (!isSlot(slotId) || !player.getAbilities().instabuild || !carried.isEmpty()) {
			return;
		}
		ItemStack inSlot = slots.get(slotId).getItem();
		if (!inSlot.isEmpty()) {
			carried = inSlot.copyWithCount(inSlot.getMaxStackSize());
		}
	}

	private void throwStack(int slotId, int button, Player player) {
		if (!isSlot(slotId) || !carried.isEmpty()) {
			return;
		}
		Slot slot = slots.get(slotId);
		if (slot.hasItem() && slot.mayPickup(player)) {
			ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
			slot.onTake(player, thrown);
			player.drop(thrown, true, Prediction.SERVER_ONLY);
		}
	}

	private void pickupAll(int slotId, Player player) {
		if (!isSlot(slotId) || carried.isEmpty()) {
			return;
		}
		Slot clickedSlot = slots.get(slotId);
		if (clickedSlot.hasItem() && clickedSlot.mayPickup(player)) {
			return;
		}
		for (Slot slot : slots) {
			if (carried.getCount() >= carried.getMaxStackSize()) {
				break;
			}
			ItemStack inSlot = slot.getItem();
			if (!inSlot.isEmpty() && slot.mayPickup(player) && ItemStack.isSameItemSameComponents(inSlot, carried)) {
				ItemStack taken = slot.remove(Math.min(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount()));
				carried.grow(taken.getCount());
				slot.onTake(player, taken);
			}
		}
	}
}
