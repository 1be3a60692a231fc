/*
 * Opens an extended menu for a server player, writing the factory's opening data into the open
 * request. It then sends the menu's full contents at once and again on a later server task.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerFactory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public final class ForgeMenuHooks {

    private ForgeMenuHooks() {
    }

    public static void open(ServerPlayer player, ExtendedScreenHandlerFactory<?> factory) {
        player.openMenu(factory, buf -> factory.writeScreenOpeningData(player, buf));
        // The id is captured after openMenu so the deferred task can tell whether this same menu
        // is still open; if it was closed or replaced, the ids differ and the second sync is
        // skipped.
        int containerId = player.containerMenu.containerId;
        player.containerMenu.sendAllDataToRemote();
        // Sync once more on the next server task if the same menu is still open
        player.level().getServer().execute(() -> {
            if (player.containerMenu.containerId == containerId) {
                player.containerMenu.sendAllDataToRemote();
            }
        });
    }
}
