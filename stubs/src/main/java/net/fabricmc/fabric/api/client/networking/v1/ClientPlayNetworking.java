// Stand-in for the host class net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The client side of the mod's play payloads. Clientbound payloads the server sent are decoded by
 * the client's tick and handed to the receiver registered for their type; send() hands a
 * serverbound payload to the server through the player's connection.
 */
public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ClientPlayNetworking() {
	}

	/**
	 * Sets the handler for a clientbound payload type, which must have been registered with
	 * PayloadTypeRegistry.clientboundPlay() first. Returns false (and keeps the old handler) if the
	 * type already has one.
	 */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (PayloadTypeRegistry.clientboundPlay().get(type) == null) {
			throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": the payload type is not registered for clientbound play");
		}
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** Whether the client is connected and the payload type can go to the server. */
	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		Minecraft client = Minecraft.getInstance();
		return client != null && client.getConnection() != null && PayloadTypeRegistry.serverboundPlay().get(type) != null;
	}

	/** Sends the payload to the server (encoded and decoded through its serverbound codec there). */
	public static void send(CustomPacketPayload payload) {
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.getConnection() == null) {
			throw new IllegalStateException("Cannot send a payload while not in game");
		}
		client.getConnection().send(payload);
	}

	/** Plumbing: hands a decoded clientbound payload to its receiver; false if the type has none. */
	@SuppressWarnings("unchecked")
	public static boolean deliver(CustomPacketPayload payload, Minecraft client, LocalPlayer player) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		if (handler == null) {
			return false;
		}
		handler.receive(payload, new ClientContext(client, player));
		return true;
	}

	/** Plumbing: whether a receiver is registered for the type. */
	public static boolean hasReceiver(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type.id());
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		/** The client that received the payload. */
		Minecraft client();

		/** The client's player. */
		LocalPlayer player();
	}

	private record ClientContext(Minecraft client, LocalPlayer player) implements Context {
	}
}
