// Stand-in for the host class net.minecraft.client.renderer.item.ItemStackRenderState.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** How an item stack is to be drawn, filled by the ItemModelResolver; empty until then. */
public class ItemStackRenderState {
	ItemStack stack = ItemStack.EMPTY;
	ItemDisplayContext displayContext;

	public void clear() {
		stack = ItemStack.EMPTY;
		displayContext = null;
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	/** Hands the item to the collector at the current pose; an empty state submits nothing. */
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int seed) {
		if (!isEmpty()) {
			collector.submitItem(poseStack, stack, displayContext, light, overlay, seed);
		}
	}
}
