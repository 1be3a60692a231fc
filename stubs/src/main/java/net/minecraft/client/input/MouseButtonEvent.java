// Stand-in for the host class net.minecraft.client.input.MouseButtonEvent.
package net.minecraft.client.input;

public class MouseButtonEvent {}
