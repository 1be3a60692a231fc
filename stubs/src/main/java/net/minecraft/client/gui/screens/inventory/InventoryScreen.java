// Stand-in for the host class net.minecraft.client.gui.screens.inventory.InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

/** The player's inventory screen; the mod uses its entity preview. */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	public InventoryScreen(Player player) {
		super(player.inventoryMenu, player.getInventory(), Component.translatable("container.crafting"), 176, 166);
	}

	/**
	 * Draws the entity inside the box (x1, y1)-(x2, y2), turned toward the mouse. The stand-in
	 * draws no model: the graphics keep the entity and the box.
	 */
	public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2,
			int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
		graphics.entity(entity, x1, y1, x2, y2, scale);
	}
}
