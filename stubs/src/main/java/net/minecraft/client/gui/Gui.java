// Stand-in for the host class net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

public class Gui {}
