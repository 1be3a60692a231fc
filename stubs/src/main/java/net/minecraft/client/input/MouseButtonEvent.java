// Stand-in for the host class net.minecraft.client.input.MouseButtonEvent.
package net.minecraft.client.input;

/** A mouse button event at a GUI position; button 0 is left, 1 right, 2 middle. */
public record MouseButtonEvent(double x, double y, int button) {
}
