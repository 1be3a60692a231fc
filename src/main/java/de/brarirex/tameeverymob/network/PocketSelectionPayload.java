/*
 * Carries a hand choice and a direction integer as a custom packet payload. The codec writes the
 * boolean first and then the VAR_INT, and type() returns the shared ID used to dispatch it.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PocketSelectionPayload(boolean offhand, int direction) implements CustomPacketPayload {
    public static final Type<PocketSelectionPayload> ID = new Type<>(TameEveryMobMod.id("pocket_selection"));

    /**
     * direction goes through VAR_INT, so values such as 1 take one byte, while negative values
     * such as -1 take five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PocketSelectionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            PocketSelectionPayload::offhand,
            ByteBufCodecs.VAR_INT,
            PocketSelectionPayload::direction,
            PocketSelectionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
