/*
 * Routes incoming client payloads to server handlers registered by id, and sends outgoing payloads
 * through ForgeNetwork. dispatch decodes the raw buffer with the codec PayloadTypeRegistry holds
 * for that id. It then calls the handler with a Context carrying the sending player, so each
 * handler also needs a matching codec registration.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import de.brarirex.tameeverymob.forge.ForgeNetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> id, PlayPayloadHandler<T> handler) {
		// Registering again for the same id replaces the earlier handler.
		RECEIVERS.put(id.id(), handler);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		ForgeNetwork.sendToClient(player, payload);
	}

	public static void dispatch(Identifier id, ServerPlayer player, FriendlyByteBuf buf) {
		PlayPayloadHandler<?> handler = RECEIVERS.get(id);
		// An id with no handler is dropped without decoding, so it never reaches the codec lookup
		// that throws.
		if (handler != null) {
			receiveUnchecked(handler, PayloadTypeRegistry.decode(id, buf), new Context(player));
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void receiveUnchecked(PlayPayloadHandler handler, CustomPacketPayload payload, Context context) {
		handler.receive(payload, context);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
	}
}
