// Stand-in for the host class net.minecraft.world.inventory.ContainerInput.
package net.minecraft.world.inventory;

/** The kind of click a player makes in a menu. */
public enum ContainerInput {
	/** Left (button 0: the whole stack) or right (button 1: half, or one item) click. */
	PICKUP,
	/** Shift-click: quickMoveStack. */
	QUICK_MOVE,
	/** Number key (button = hotbar slot 0-8, or 40 for the offhand): swaps the slot with it. */
	SWAP,
	/** Middle click in creative: a full stack of the slot's item onto the cursor. */
	CLONE,
	/** Drop key: throws one item (button 0) or the whole stack (button 1) from the slot. */
	THROW,
	/** Dragging over slots; the stand-in ignores it. */
	QUICK_CRAFT,
	/** Double click: gathers matching items onto the cursor. */
	PICKUP_ALL
}
