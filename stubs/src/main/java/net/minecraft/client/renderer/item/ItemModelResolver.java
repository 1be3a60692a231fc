// Stand-in for the host class net.minecraft.client.renderer.item.ItemModelResolver.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Fills an item render state for a stack; the stand-in's "model" is the stack itself. */
public class ItemModelResolver {
	public ItemModelResolver() {
	}

	public void updateForLiving(ItemStackRenderState output, ItemStack stack, ItemDisplayContext displayContext, LivingEntity entity) {
		output.clear();
		if (!stack.isEmpty()) {
			output.stack = stack.copy();
			output.displayContext = displayContext;
		}
	}
}
