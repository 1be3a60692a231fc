// Stand-in for the host class net.minecraft.world.item.component.SwingAnimation.
package net.minecraft.world.item.component;

/** How an arm swing is animated and how long it takes, in ticks. */
public record SwingAnimation(int duration) {
	public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
