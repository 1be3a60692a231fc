// Stand-in for the host class net.minecraft.client.renderer.item.ItemStackRenderState.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {}
