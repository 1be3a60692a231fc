// Stand-in for the host class net.minecraft.client.gui.screens.inventory.InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {}
