/*
 * Sends a chat component to a player, on the action-bar overlay when requested for a server
 * player, otherwise as a system message.
 */
package de.brarirex.tameeverymob.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PlayerMessageCompat {
  private PlayerMessageCompat() {
  }

  public static void send(Player player, Component message, boolean overlay) {
    if (overlay && player instanceof ServerPlayer serverPlayer) {
      serverPlayer.sendOverlayMessage(message);
    } else {
      player.sendSystemMessage(message);
    }
  }
}
