// Stand-in for the host class net.minecraft.client.gui.components.AbstractButton.
package net.minecraft.client.gui.components;

public abstract class AbstractButton extends AbstractWidget {}
