// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An enchantment; its id is its key in the enchantment registry. */
public class Enchantment {
	private final int maxLevel;
	private final TagKey<Item> supportedItems;

	public Enchantment(int maxLevel, TagKey<Item> supportedItems) {
		this.maxLevel = maxLevel;
		this.supportedItems = supportedItems;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/** Whether the stack's item is one of the enchantment's supported items. */
	public boolean canEnchant(ItemStack stack) {
		return stack.is(supportedItems);
	}
}
