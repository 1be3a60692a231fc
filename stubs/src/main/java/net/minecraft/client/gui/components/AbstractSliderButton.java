// Stand-in for the host class net.minecraft.client.gui.components.AbstractSliderButton.
package net.minecraft.client.gui.components;

public abstract class AbstractSliderButton extends AbstractWidget {}
