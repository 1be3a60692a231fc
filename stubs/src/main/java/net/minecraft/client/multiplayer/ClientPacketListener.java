// Stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The client end of the connection to the (integrated) server: what the client sends arrives at
 * the server player's connection, as the matching packet would.
 */
public class ClientPacketListener {
	private final ServerPlayer serverPlayer;

	/** Plumbing: the connection of the client playing as this server player. */
	public ClientPacketListener(ServerPlayer serverPlayer) {
		this.serverPlayer = serverPlayer;
	}

	/** Runs a command (without the leading '/') on the server as the player. */
	public void sendCommand(String command) {
		serverPlayer.connection.handleChatCommand(command);
	}

	/** Plumbing: a serverbound play payload. */
	public void send(CustomPacketPayload payload) {
		serverPlayer.connection.handleCustomPayload(payload);
	}

	/** Plumbing: the player uses the item in the hand in the air. */
	public void sendUseItem(InteractionHand hand) {
		serverPlayer.connection.handleUseItem(hand);
	}

	/** Plumbing: the player uses the hand on a block face. */
	public void sendUseItemOn(InteractionHand hand, BlockHitResult hitResult) {
		serverPlayer.connection.handleUseItemOn(hand, hitResult);
	}

	/** Plumbing: the player uses the hand on the entity with this id (ignored if the server has none). */
	public void sendInteract(int entityId, InteractionHand hand) {
		Entity target = serverPlayer.level().getEntity(entityId);
		if (target != null) {
			serverPlayer.connection.handleInteract(target, hand);
		}
	}

	/** Plumbing: the player attacks the entity with this id (ignored if the server has none). */
	public void sendAttack(int entityId) {
		Entity target = serverPlayer.level().getEntity(entityId);
		if (target != null) {
			serverPlayer.connection.handleAttack(target);
		}
	}

	/** Plumbing: the player closed the screen of the menu with this container id. */
	public void sendContainerClose(int containerId) {
		if (serverPlayer.containerMenu.containerId == containerId) {
			serverPlayer.connection.handleContainerClose();
		}
	}
}
