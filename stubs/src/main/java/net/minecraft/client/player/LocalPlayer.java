// Stand-in for the host class net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's own player: a copy of the server player (same id and UUID) in the client level,
 * with the connection to the server.
 */
public class LocalPlayer extends Player {
	/** The connection to the server (set when the client joins). */
	public ClientPacketListener connection;

	public LocalPlayer(Level level, String name) {
		super(EntityTypes.PLAYER, level, name);
	}

	/** Closes the open menu: the server is told, then the client closes it and its screen. */
	@Override
	public void closeContainer() {
		if (connection != null) {
			connection.sendContainerClose(containerMenu.containerId);
		}
		clientSideCloseContainer();
	}

	/** Closes the menu on the client only (the server already closed it): the inventory menu is open again and no screen shows. */
	public void clientSideCloseContainer() {
		containerMenu = inventoryMenu;
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.player == this) {
			minecraft.gui.setScreen(null);
		}
	}
}
