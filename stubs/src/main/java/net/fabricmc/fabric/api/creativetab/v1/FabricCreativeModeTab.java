// Stand-in for the host class net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricCreativeModeTab {
	private FabricCreativeModeTab() {
	}

	/** A builder for a mod's creative tab (title, icon, display items, then build()). */
	public static CreativeModeTab.Builder builder() {
		return CreativeModeTab.builder();
	}
}
