/*
 * Creates empty, growable, heap-backed buffers wrapped as FriendlyByteBuf for writing packet data.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

public final class PacketByteBufs {
	private PacketByteBufs() {
	}

	public static FriendlyByteBuf create() {
		return new FriendlyByteBuf(Unpooled.buffer());
	}
}
