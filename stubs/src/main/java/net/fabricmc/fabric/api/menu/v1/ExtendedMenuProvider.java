// Stand-in for the host class net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

/**
 * A menu provider whose menu type is an ExtendedMenuType: opening it sends the data returned
 * here (encoded by the type's codec) so the client builds its copy of the menu from it.
 */
public interface ExtendedMenuProvider<D> extends MenuProvider {
	D getScreenOpeningData(ServerPlayer player);
}
