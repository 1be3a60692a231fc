/*
 * Carries one tick of rider input, two movement floats and two flags, as a custom packet payload.
 * CODEC serializes the four components in order, and type() returns the shared ID used to route
 * it.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobControlPayload(float forward, float sideways, boolean jumping, boolean sprinting) implements CustomPacketPayload {
    public static final Type<MountedMobControlPayload> ID = new Type<>(TameEveryMobMod.id("mounted_mob_control"));

    /**
     * The pairs are written and read strictly in this order (forward, sideways, jumping,
     * sprinting). Reordering or inserting a pair changes the wire layout, and any peer built with
     * the old order would misread the values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobControlPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT,
            MountedMobControlPayload::forward,
            ByteBufCodecs.FLOAT,
            MountedMobControlPayload::sideways,
            ByteBufCodecs.BOOL,
            MountedMobControlPayload::jumping,
            ByteBufCodecs.BOOL,
            MountedMobControlPayload::sprinting,
            MountedMobControlPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
