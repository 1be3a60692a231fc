// Stand-in for the host class net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server side of the mod's play payloads. Sent payloads are encoded through their registered
 * clientbound codec and wait, as bytes, in the receiving player's outbox until the client side (or
 * a test) drains and decodes them. Serverbound payloads arrive through handleServerbound, which
 * the player's packet listener calls.
 */
public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
	private static final Map<ServerPlayer, List<SentPayload>> OUTBOX = Collections.synchronizedMap(new WeakHashMap<>());

	private ServerPlayNetworking() {
	}

	/**
	 * Sets the handler for a serverbound payload type. The type must have been registered with
	 * PayloadTypeRegistry.serverboundPlay() first. Returns false (and keeps the old handler) if the
	 * type already has one.
	 */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (PayloadTypeRegistry.serverboundPlay().get(type) == null) {
			throw new IllegalArgumentException("Cannot register a receiver for " + type.id() + ": the payload type is not registered for serverbound play");
		}
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** Encodes the payload through its clientbound codec and puts it into the player's outbox. */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload.Type<? extends CustomPacketPayload> type = payload.type();
		StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec = PayloadTypeRegistry.clientboundPlay().get(type.id());
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + type.id() + " is not registered for clientbound play");
		}
		byte[] bytes = encode(codec, payload);
		synchronized (OUTBOX) {
			OUTBOX.computeIfAbsent(player, key -> new ArrayList<>()).add(new SentPayload(type, bytes));
		}
	}

	/** Takes (and removes) everything sent to this player so far, oldest first. */
	public static List<SentPayload> drainOutbox(ServerPlayer player) {
		synchronized (OUTBOX) {
			List<SentPayload> sent = OUTBOX.remove(player);
			return sent == null ? new ArrayList<>() : sent;
		}
	}

	/**
	 * Delivers a payload the player's client sent: encodes it through its serverbound codec,
	 * decodes the bytes again and hands the decoded payload to the receiver registered for its
	 * type, with a context whose player() is the sender. A payload without a receiver is dropped.
	 */
	@SuppressWarnings("unchecked")
	public static void handleServerbound(ServerPlayer player, CustomPacketPayload payload) {
		Identifier id = payload.type().id();
		StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec = PayloadTypeRegistry.serverboundPlay().get(id);
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + id + " is not registered for serverbound play");
		}
		CustomPacketPayload received = decode(codec, encode(codec, payload));
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
		if (handler != null) {
			handler.receive(received, new PlayerContext(player));
		}
	}

	@SuppressWarnings("unchecked")
	static byte[] encode(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec, CustomPacketPayload payload) {
		ByteBuf raw = Unpooled.buffer();
		((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec).encode(wrap(raw), payload);
		byte[] bytes = new byte[raw.readableBytes()];
		raw.getBytes(raw.readerIndex(), bytes);
		return bytes;
	}

	static CustomPacketPayload decode(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec, byte[] bytes) {
		ByteBuf raw = Unpooled.wrappedBuffer(bytes);
		CustomPacketPayload payload = codec.decode(wrap(raw));
		if (raw.isReadable()) {
			throw new IllegalStateException("Payload " + payload.type().id() + " left " + raw.readableBytes() + " bytes unread");
		}
		return payload;
	}

	private static RegistryFriendlyByteBuf wrap(ByteBuf raw) {
		return new RegistryFriendlyByteBuf(raw, null);
	}

	/** A payload sent to a player: its type and its encoded bytes. */
	public record SentPayload(CustomPacketPayload.Type<? extends CustomPacketPayload> type, byte[] bytes) {
		/** Decodes the bytes through the type's clientbound codec, as the client does. */
		public CustomPacketPayload decode() {
			return ServerPlayNetworking.decode(PayloadTypeRegistry.clientboundPlay().get(type.id()), bytes);
		}
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		/** The player who sent the payload. */
		ServerPlayer player();
	}

	private record PlayerContext(ServerPlayer player) implements Context {
	}
}
