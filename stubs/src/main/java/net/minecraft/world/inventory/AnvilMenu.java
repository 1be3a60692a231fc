// Stand-in for the host class net.minecraft.world.inventory.AnvilMenu.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The anvil: slot 0 the item, slot 1 what is added to it, slot 2 the result, then the player's
 * inventory (3-29 main rows, 30-38 hotbar). Whenever an input changes, createResult() builds the
 * result and its level cost. The stand-in's rules: a second item of the same kind repairs (its
 * remaining durability plus 12% of the maximum, cost 2); enchantments of the second stack (stored
 * ones of a book, or the own ones of a same-kind item) whose supported items include the item are
 * merged in (equal levels rise by one, capped at the maximum), each changed enchantment costing
 * twice its new level. Nothing applied: no result. Taking the result costs its levels, and a player
 * with fewer levels cannot take it (creative players take it free).
 */
public class AnvilMenu extends AbstractContainerMenu {
	private final Container inputSlots = new SimpleContainer(2) {
		@Override
		public void setChanged() {
			super.setChanged();
			AnvilMenu.this.slotsChanged(this);
		}
	};
	private final Container resultSlots = new SimpleContainer(1);
	private final DataSlot cost = DataSlot.standalone();

	public AnvilMenu(int containerId, Inventory inventory) {
		super(MenuType.ANVIL, containerId);
		addSlot(new Slot(inputSlots, 0, 27, 47));
		addSlot(new Slot(inputSlots, 1, 76, 47));
		addSlot(new Slot(resultSlots, 0, 134, 47) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}

			@Override
			public boolean mayPickup(Player player) {
				return (player.getAbilities().instabuild || player.experienceLevel >= cost.get()) && cost.get() > 0 && hasItem();
			}

			@Override
			public void onTake(Player player, ItemStack stack) {
				AnvilMenu.this.onTake(player, stack);
			}
		});
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			addSlot(new Slot(inventory, col, 8 + col * 18, 142));
		}
		addDataSlot(cost);
	}

	/** The level cost of the current result. */
	public int getCost() {
		return cost.get();
	}

	@Override
	public void slotsChanged(Container container) {
		super.slotsChanged(container);
		if (container == inputSlots) {
			createResult();
		}
	}

	/** Builds the result of the two inputs and its cost. */
	public void createResult() {
		ItemStack left = inputSlots.getItem(0);
		ItemStack right = inputSlots.getItem(1);
		if (left.isEmpty() || right.isEmpty()) {
			resultSlots.setItem(0, ItemStack.EMPTY);
			cost.set(0);
			broadcastChanges();
			return;
		}
		ItemStack result = left.copy();
		int levels = 0;
		boolean sameKind = ItemStack.isSameItem(left, right);
		if (sameKind && result.isDamageableItem() && left.getDamageValue() > 0) {
			int max = left.getMaxDamage();
			int remaining = (max - left.getDamageValue()) + (max - right.getDamageValue()) + max * 12 / 100;
			result.setDamageValue(Math.max(0, max - remaining));
			levels += 2;
		}
		ItemEnchantments stored = right.get(DataComponents.STORED_ENCHANTMENTS);
		ItemEnchantments adding = stored != null && !stored.isEmpty() ? stored
			: sameKind ? right.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY) : ItemEnchantments.EMPTY;
		ItemEnchantments current = result.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		for (Holder<Enchantment> enchantment : adding.keySet()) {
			if (!enchantment.value().canEnchant(left)) {
				continue;
			}
			int have = current.getLevel(enchantment);
			int add = adding.getLevel(enchantment);
			int level = Math.min(have == add ? add + 1 : Math.max(have, add), enchantment.value().getMaxLevel());
			if (level != have) {
				current = current.withLevel(enchantment, level);
				levels += level * 2;
			}
		}
		if (levels == 0) {
			resultSlots.setItem(0, ItemStack.EMPTY);
			cost.set(0);
			broadcastChanges();
			return;
		}
		if (!current.isEmpty()) {
			result.set(DataComponents.ENCHANTMENTS, current);
		}
		resultSlots.setItem(0, result);
		cost.set(levels);
		broadcastChanges();
	}

	/** Taking the result costs its levels and uses up the item and one of the added stack. */
	private void onTake(Player player, ItemStack stack) {
		if (!player.getAbilities().instabuild) {
			player.giveExperienceLevels(-cost.get());
		}
		ItemStack right = inputSlots.getItem(1);
		if (right.getCount() > 1) {
			right.shrink(1);
			inputSlots.setItem(1, right);
		} else {
			inputSlots.setItem(1, ItemStack.EMPTY);
		}
		inputSlots.setItem(0, ItemStack.EMPTY);
		cost.set(0);
	}

	/** Shift-click: the result and the inputs go to the inventory, inventory stacks to the inputs. */
	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		Slot slot = getSlot(slotIndex);
		if (!slot.hasItem() || !slot.mayPickup(player)) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();
		boolean moved = slotIndex < 3 ? moveItemStackTo(stack, 3, 39, slotIndex == 2) : moveItemStackTo(stack, 0, 2, false);
		if (!moved) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		if (slotIndex == 2) {
			slot.onTake(player, original);
		}
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		clearContainer(player, inputSlots);
	}
}
