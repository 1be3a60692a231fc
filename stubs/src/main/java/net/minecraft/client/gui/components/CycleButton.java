// Stand-in for the host class net.minecraft.client.gui.components.CycleButton.
package net.minecraft.client.gui.components;

public class CycleButton<T> extends AbstractButton {}
