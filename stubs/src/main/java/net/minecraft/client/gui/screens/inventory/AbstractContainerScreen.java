// Stand-in for the host class net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The screen of a menu: an image of imageWidth x imageHeight centred on the screen (at leftPos,
 * topPos), the menu's slots drawn on it and its labels drawn relative to it. A click on a slot is
 * sent to the server's menu, as the game's client does; the slots shown are the client menu's,
 * which the client copies from the server each tick.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	private static final int SLOT_SIZE = 16;

	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int imageWidth;
	protected int imageHeight;
	protected int leftPos;
	protected int topPos;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = Component.translatable("container.inventory");
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.inventoryLabelY = imageHeight - 94;
	}

	public T getMenu() {
		return menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	/** The widgets, then the slots' stacks, the labels (relative to the image), the carried stack and the hovered slot's tooltip. */
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		for (Slot slot : menu.slots) {
			graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
		}
		graphics.pose().pushMatrix();
		graphics.pose().translate(leftPos, topPos);
		extractLabels(graphics, mouseX, mouseY);
		graphics.pose().popMatrix();
		ItemStack carried = menu.getCarried();
		if (!carried.isEmpty()) {
			graphics.item(carried, mouseX - 8, mouseY - 8);
		}
		Slot hovered = slotAt(mouseX, mouseY);
		if (carried.isEmpty() && hovered != null && hovered.hasItem()) {
			graphics.setComponentTooltipForNextFrame(font, hovered.getItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL), mouseX, mouseY);
		}
	}

	/** The title and the player inventory's title, at positions relative to the image. */
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
		graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
	}

	/**
	 * A click on a widget goes to it; otherwise a click on a slot is a pickup click on that slot,
	 * and a click outside the image with a carried stack throws it out of the menu.
	 */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (super.mouseClicked(event, doubleClick)) {
			return true;
		}
		Slot slot = slotAt(event.x(), event.y());
		if (slot != null) {
			slotClicked(slot, slot.index, event.button(), ContainerInput.PICKUP);
			return true;
		}
		boolean outside = event.x() < leftPos || event.y() < topPos || event.x() >= leftPos + imageWidth || event.y() >= topPos + imageHeight;
		if (outside && !menu.getCarried().isEmpty()) {
			slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, event.button(), ContainerInput.PICKUP);
			return true;
		}
		return false;
	}

	/**
	 * Sends the click to the server's menu (through the server player's connection), as long as
	 * the server still has this menu open; the client's slots follow on the next client tick.
	 */
	protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
		if (slot != null) {
			slotId = slot.index;
		}
		ServerPlayer serverPlayer = minecraft.serverPlayer();
		if (serverPlayer.containerMenu.containerId == menu.containerId) {
			serverPlayer.connection.handleContainerClick(slotId, button, input);
		}
	}

	/** Closing the screen closes the menu, on the server too. */
	@Override
	public void onClose() {
		if (minecraft.player != null) {
			minecraft.player.closeContainer();
		}
		super.onClose();
	}

	private Slot slotAt(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			if (mouseX >= x && mouseY >= y && mouseX < x + SLOT_SIZE && mouseY < y + SLOT_SIZE) {
				return slot;
			}
		}
		return null;
	}
}
