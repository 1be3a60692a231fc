// Stand-in for the host class net.minecraft.network.protocol.common.custom.CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A mod's own packet; its Type names it on the wire. */
public interface CustomPacketPayload {
	Type<? extends CustomPacketPayload> type();

	record Type<T extends CustomPacketPayload>(Identifier id) {
	}
}
