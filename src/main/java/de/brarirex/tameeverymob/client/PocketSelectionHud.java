/*
 * Draws a HUD slot beside the hotbar while the player sneaks holding a mob pocket that has stored
 * mobs. The slot shows the next mob's preview item, the stored count and a shortened name.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.MobPocketItem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PocketSelectionHud {
    private PocketSelectionHud() {
    }

    public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        // Hidden whenever any screen is open or there is no player.
        if (client == null || client.gui.screen() != null || client.player == null) {
            return;
        }
        Player player = client.player;
        if (!player.isShiftKeyDown()) {
            return;
        }
        // When both hands hold a pocket, the main hand is used.
        ItemStack pocket = PocketSelectionHud.activePocketStack(player);
        if (pocket.isEmpty() || !MobPocketItem.hasStoredMobs(pocket)) {
            return;
        }
        ItemStack preview = MobPocketItem.createNextMobPreviewStack(pocket);
        if (preview.isEmpty()) {
            return;
        }
        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();
        // 91 is half the 182-pixel hotbar, so the slot starts 4 pixels past its right end.
        int hotbarHalfWidth = 91;
        int x = width / 2 + hotbarHalfWidth + 4;
        int y = height - 23;
        PocketSelectionHud.drawSlot(context, x, y);
        context.item(preview, x + 3, y + 3);
        int count = MobPocketItem.getStoredCount(pocket);
        // Counts above 999 show as 999+. The label is right-aligned to one pixel inside the
        // 22-pixel slot.
        String label = count > 999 ? "999+" : Integer.toString(count);
        context.text(client.font, Component.literal(label), x + 22 - 1 - client.font.width(label), y + 14, 16777215);
        String name = MobPocketItem.getNextStoredMobName(pocket);
        // Names over 18 characters are cut to 17 plus a dot, so a 20-character name becomes 18.
        if (name.length() > 18) {
            name = name.substring(0, 17) + ".";
        }
        // A name wider than the slot shifts left so it ends at the slot's right edge; a narrower
        // one starts at the left edge. Either way it sits 10 pixels above the slot.
        context.text(client.font, Component.literal(name), x - Math.max(0, client.font.width(name) - 22), y - 10, 16777215);
    }

    private static ItemStack activePocketStack(Player player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof MobPocketItem) {
            return main;
        }
        ItemStack offhand = player.getOffhandItem();
        if (offhand.getItem() instanceof MobPocketItem) {
            return offhand;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Builds the 22-pixel slot from nested fills, each inset one pixel, then draws one-pixel lines
     * on the top and left in one colour and on the right and bottom in another.
     */
    private static void drawSlot(GuiGraphicsExtractor context, int x, int y) {
        int size = 22;
        context.fill(x, y, x + size, y + size, -1442840576);
        context.fill(x + 1, y + 1, x + size - 1, y + size - 1, -4671304);
        context.fill(x + 2, y + 2, x + size - 2, y + size - 2, -8750470);
        context.fill(x + 3, y + 3, x + size - 3, y + size - 3, -7500403);
        context.fill(x + 2, y + 2, x + size - 2, y + 2 + 1, -13092808);
        context.fill(x + 2, y + 2, x + 2 + 1, y + size - 2, -13092808);
        context.fill(x + size - 2 - 1, y + 2, x + size - 2, y + size - 2, -1);
        context.fill(x + 2, y + size - 2 - 1, x + size - 2, y + size - 2, -1);
    }
}
