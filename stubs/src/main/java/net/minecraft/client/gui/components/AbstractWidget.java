// Stand-in for the host class net.minecraft.client.gui.components.AbstractWidget.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget {}
