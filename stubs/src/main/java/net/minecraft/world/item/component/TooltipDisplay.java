// Stand-in for the host class net.minecraft.world.item.component.TooltipDisplay.
package net.minecraft.world.item.component;

/** Which parts of a tooltip are shown; the stand-in always shows everything. */
public class TooltipDisplay {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay();

	private TooltipDisplay() {
	}
}
