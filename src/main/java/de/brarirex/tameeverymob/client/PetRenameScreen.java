/*
 * Screen for renaming a pet by entity id. It shows a text field prefilled with the current name, a
 * Rename button and a Cancel button. Submitting sends the tameeverymob_rename command with the id
 * and trimmed name, then closes the player's container. Cancel and Esc show the parent screen
 * instead. The panel position is recomputed from the screen size in both init and
 * extractRenderState, so the 240-by-110 panel stays centered after resizing.
 */
package de.brarirex.tameeverymob.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class PetRenameScreen extends Screen {
    private final Screen parent;
    private final int entityId;
    private final String currentName;
    private EditBox nameField;
    private Button renameButton;
    private Button cancelButton;

    public PetRenameScreen(Screen parent, int entityId, String currentName) {
        super(Component.literal("Rename Pet"));
        this.parent = parent;
        this.entityId = entityId;
        // A null name becomes empty, so the field starts blank.
        this.currentName = currentName == null ? "" : currentName;
    }

    @Override
    protected void init() {
        // With a 480 by 270 screen, this gives panelX 120 and panelY 81.
        int panelX = this.width / 2 - 120;
        int panelY = this.height / 2 - 54;

        this.nameField = new EditBox(this.font, panelX + 20, panelY + 40, 200, 20, Component.literal("Pet Name"));
        // Matches the 40-character cut applied again in submit.
        this.nameField.setMaxLength(40);
        this.nameField.setValue(this.currentName);
        this.nameField.setFocused(true);
        // Added as a widget but not as a renderable, so the field is drawn only by the explicit
        // call in extractRenderState.
        this.addWidget(this.nameField);
        this.setInitialFocus(this.nameField);

        this.renameButton = Button.builder(Component.literal("Rename - 1 Level"), button -> this.submit())
                .bounds(panelX + 20, panelY + 72, 112, 20)
                .build();
        this.cancelButton = Button.builder(Component.literal("Cancel"), button -> this.onClose())
                .bounds(panelX + 140, panelY + 72, 80, 20)
                .build();
        this.addRenderableWidget(this.renameButton);
        this.addRenderableWidget(this.cancelButton);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        int panelX = this.width / 2 - 120;
        int panelY = this.height / 2 - 54;

        // Drawn back to front: the full-screen dim first, then nested rectangles that form the
        // panel border and body.
        context.fill(0, 0, this.width, this.height, 0x88000000);
        context.fill(panelX, panelY, panelX + 240, panelY + 110, 0xFF3F3F3F);
        context.fill(panelX + 3, panelY + 3, panelX + 237, panelY + 107, 0xFFC6C6C6);
        context.fill(panelX + 8, panelY + 8, panelX + 232, panelY + 102, 0xFF8B8B8B);
        context.fill(panelX + 12, panelY + 12, panelX + 228, panelY + 98, 0xFFD8D8D8);

        context.centeredText(this.font, Component.literal("Rename Pet"), this.width / 2, panelY + 16, 0xFFFFFFFF);
        DrawTextCompat.drawText(context, this.font, Component.literal("Name:"), panelX + 20, panelY + 30, 0x404040, false);
        DrawTextCompat.drawText(context, this.font, Component.literal("Costs 1 XP level"), panelX + 20, panelY + 62, 0x6B4A00, false);

        // Widgets are drawn after the panel so they appear on top of it.
        this.nameField.extractRenderState(context, mouseX, mouseY, delta);
        this.renameButton.extractRenderState(context, mouseX, mouseY, delta);
        this.cancelButton.extractRenderState(context, mouseX, mouseY, delta);
    }

    private void submit() {
        if (this.minecraft == null || this.minecraft.player == null || this.minecraft.player.connection == null) {
            return;
        }

        // A blank or whitespace-only name does nothing and leaves the screen open.
        String name = this.nameField.getValue().trim();
        if (name.isEmpty()) {
            return;
        }
        if (name.length() > 40) {
            name = name.substring(0, 40);
        }

        // The command is the id followed by the name, and the name may contain spaces. Success
        // closes the menu behind this screen too, on the server as well, as Esc closes it.
        this.minecraft.player.connection.sendCommand("tameeverymob_rename " + this.entityId + " " + name);
        this.minecraft.player.closeContainer();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int keyCode = input.key();
        // Enter and keypad Enter submit like the Rename button. All other keys go to default
        // handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.submit();
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        // Unlike submit, this only swaps back to the parent screen and does not close the player's
        // container.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }
}
