// Stand-in for the host class net.minecraft.client.input.KeyEvent.
package net.minecraft.client.input;

/** A key press: the GLFW key code, its scancode and the modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
