// Stand-in for the host class net.minecraft.client.input.KeyEvent.
package net.minecraft.client.input;

public class KeyEvent {}
