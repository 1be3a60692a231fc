// Stand-in for the host class net.minecraft.world.item.ItemUseAnimation.
package net.minecraft.world.item;

/** The pose a living entity takes while it holds an item in use. */
public enum ItemUseAnimation {
	NONE,
	BOW
}
