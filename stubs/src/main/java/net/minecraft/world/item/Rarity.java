// Stand-in for the host class net.minecraft.world.item.Rarity.
package net.minecraft.world.item;

/** How rare an item is; it colours the item's name. */
public enum Rarity {
	COMMON,
	UNCOMMON,
	RARE,
	EPIC
}
