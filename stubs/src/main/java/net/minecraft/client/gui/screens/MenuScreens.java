// Stand-in for the host class net.minecraft.client.gui.screens.MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen shows the menus of each menu type. */
public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new ConcurrentHashMap<>();

	/** Sets the screen factory of the menu type (once per type). */
	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		if (SCREENS.putIfAbsent(type, factory) != null) {
			throw new IllegalStateException("Duplicate attempt to register a screen for menu type " + type);
		}
	}

	/** Plumbing: the screen factory of the menu type, or null. */
	@SuppressWarnings("unchecked")
	public static <M extends AbstractContainerMenu> ScreenConstructor<M, ?> getConstructor(MenuType<? extends M> type) {
		return (ScreenConstructor<M, ?>) SCREENS.get(type);
	}

	/** Builds the screen of a menu. */
	@FunctionalInterface
	public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
		U create(M menu, Inventory inventory, Component title);
	}
}
