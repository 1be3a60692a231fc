/*
 * Wraps a single pressed/released flag in a custom packet payload. The codec writes it as one
 * boolean, and type() returns the shared ID so both sides match the packet to its handler.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobSpecialAbilityPayload(boolean pressed) implements CustomPacketPayload {
    public static final Type<MountedMobSpecialAbilityPayload> ID = new Type<>(TameEveryMobMod.id("mounted_mob_special_ability"));

    /**
     * Only the boolean travels, so each state change needs its own packet. Nothing here repeats or
     * remembers the last state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobSpecialAbilityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            MountedMobSpecialAbilityPayload::pressed,
            MountedMobSpecialAbilityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
