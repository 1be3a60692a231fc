// Stand-in for the host class net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;

/** Codecs of plain values, with the game's wire formats. */
public interface ByteBufCodecs {
	/** One byte, 1 or 0. */
	StreamCodec<ByteBuf, Boolean> BOOL = of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

	/** Four bytes, big-endian. */
	StreamCodec<ByteBuf, Integer> INT = of(ByteBuf::writeInt, ByteBuf::readInt);

	/** Seven bits per byte, low bits first, the top bit set on every byte but the last: 1 to 5 bytes. */
	StreamCodec<ByteBuf, Integer> VAR_INT = of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

	/** Four bytes, IEEE 754. */
	StreamCodec<ByteBuf, Float> FLOAT = of(ByteBuf::writeFloat, ByteBuf::readFloat);

	/** The UTF-8 byte count as a VAR_INT, then the bytes; at most 32767 characters. */
	StreamCodec<ByteBuf, String> STRING_UTF8 = of(
		(buffer, value) -> writeUtf(buffer, value, 32767),
		buffer -> readUtf(buffer, 32767)
	);

	private static <V> StreamCodec<ByteBuf, V> of(BiConsumer<ByteBuf, V> encoder, Function<ByteBuf, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(ByteBuf buffer) {
				return decoder.apply(buffer);
			}

			@Override
			public void encode(ByteBuf buffer, V value) {
				encoder.accept(buffer, value);
			}
		};
	}

	private static void writeVarInt(ByteBuf buffer, int value) {
		while ((value & ~0x7F) != 0) {
			buffer.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buffer.writeByte(value);
	}

	private static int readVarInt(ByteBuf buffer) {
		int result = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = buffer.readByte();
			result |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	private static void writeUtf(ByteBuf buffer, String value, int maxLength) {
		if (value.length() > maxLength) {
			throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(buffer, bytes.length);
		buffer.writeBytes(bytes);
	}

	private static String readUtf(ByteBuf buffer, int maxLength) {
		int length = readVarInt(buffer);
		if (length < 0 || length > maxLength * 3) {
			throw new IllegalStateException("Encoded string length " + length + " out of range (max " + maxLength * 3 + ")");
		}
		if (length > buffer.readableBytes()) {
			throw new IllegalStateException("Not enough bytes for a string of " + length + " bytes");
		}
		byte[] bytes = new byte[length];
		buffer.readBytes(bytes);
		String value = new String(bytes, StandardCharsets.UTF_8);
		if (value.length() > maxLength) {
			throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		}
		return value;
	}
}
