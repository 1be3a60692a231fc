/*
 * Maps payload ids to stream codecs in two direction-specific registries, and turns payloads into
 * byte arrays and back. Both directions share one lookup, so encode and decode work for a payload
 * registered in either registry. The client-to-server map is checked first, so an id registered in
 * both uses that codec. Codecs run against RegistryAccess.EMPTY, so they get no game registries.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final Registry PLAY_S2C = new Registry();
	private static final Registry PLAY_C2S = new Registry();

	private PayloadTypeRegistry() {
	}

	public static Registry playS2C() {
		return PLAY_S2C;
	}

	public static Registry playC2S() {
		return PLAY_C2S;
	}

	public static byte[] encode(CustomPacketPayload payload) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
		codec(payload.type()).encode(buf, payload);
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	public static CustomPacketPayload decode(Identifier id, FriendlyByteBuf buf) {
		// Decodes from a copy of the readable bytes, so the caller's buffer keeps its own reader
		// index.
		return codec(id).decode(new RegistryFriendlyByteBuf(buf.copy(), RegistryAccess.EMPTY));
	}

	private static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(CustomPacketPayload.Type<?> id) {
		return codec(id.id());
	}

	private static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(Identifier id) {
		StreamCodec<?, ?> codec = PLAY_C2S.codecs.get(id);
		if (codec == null) {
			codec = PLAY_S2C.codecs.get(id);
		}
		if (codec == null) {
			// An unregistered id fails here instead of yielding null, for both encode and decode.
			throw new IllegalStateException("No payload codec registered for " + id);
		}
		return (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec;
	}

	public static final class Registry {
		private final Map<Identifier, StreamCodec<?, ?>> codecs = new ConcurrentHashMap<>();

		public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
			// A second registration for the same id replaces the first.
			codecs.put(id.id(), codec);
		}
	}
}
