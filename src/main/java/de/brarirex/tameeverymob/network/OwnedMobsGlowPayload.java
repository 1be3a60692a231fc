/*
 * Bundles a string of entity ids with a duration in ticks as a custom packet payload. The string
 * is sent as UTF-8 without being parsed here, so its format is set entirely by the sender and the
 * receiver.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OwnedMobsGlowPayload(String entityIds, int durationTicks) implements CustomPacketPayload {
    public static final Type<OwnedMobsGlowPayload> ID = new Type<>(TameEveryMobMod.id("owned_mobs_glow"));

    /**
     * VAR_INT keeps small durations short: 100 ticks fits in one byte. A negative value would
     * still encode, but it takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OwnedMobsGlowPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            OwnedMobsGlowPayload::entityIds,
            ByteBufCodecs.VAR_INT,
            OwnedMobsGlowPayload::durationTicks,
            OwnedMobsGlowPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
