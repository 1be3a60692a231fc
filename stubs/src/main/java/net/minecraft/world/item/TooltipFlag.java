// Stand-in for the host class net.minecraft.world.item.TooltipFlag.
package net.minecraft.world.item;

/** Whether a tooltip is built in normal or advanced (F3+H) mode. */
public interface TooltipFlag {
	TooltipFlag NORMAL = new TooltipFlag() {};
}
