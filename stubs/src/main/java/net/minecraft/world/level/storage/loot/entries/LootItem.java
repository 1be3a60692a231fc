// Stand-in for the host class net.minecraft.world.level.storage.loot.entries.LootItem.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;

/** A loot pool entry that gives one stack of an item; entries are picked by weight. */
public class LootItem {
	private final Item item;
	private int weight = 1;

	private LootItem(Item item) {
		this.item = item;
	}

	public static LootItem lootTableItem(Item item) {
		return new LootItem(item);
	}

	public LootItem setWeight(int weight) {
		this.weight = weight;
		return this;
	}

	public Item item() {
		return item;
	}

	public int weight() {
		return weight;
	}

	@Override
	public String toString() {
		return item + " (weight " + weight + ")";
	}
}
