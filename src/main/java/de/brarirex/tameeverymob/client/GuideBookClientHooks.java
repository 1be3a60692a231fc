/*
 * Opens either the tame guide screen, with an optional search query that defaults to empty, or the
 * upgrade guide screen, replacing the current screen.
 */
package de.brarirex.tameeverymob.client;

import net.minecraft.client.Minecraft;

/** Client-only entry points for opening the guide book screens. */
public final class GuideBookClientHooks {
	private GuideBookClientHooks() {}

	public static void openTame() {
		openTame("");
	}

	public static void openTame(String query) {
		Minecraft.getInstance().gui.setScreen(new TameGuideBookScreen(query));
	}

	public static void openUpgrade() {
		Minecraft.getInstance().gui.setScreen(new UpgradeGuideBookScreen());
	}
}
