/*
 * Carries one entity id as a custom packet payload. CODEC writes and reads it as a fixed four-byte
 * int, and type() returns the shared ID so the networking layer can route the packet to its
 * handler.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobAbilityPayload(int targetEntityId) implements CustomPacketPayload {
    public static final Type<MountedMobAbilityPayload> ID = new Type<>(TameEveryMobMod.id("mounted_mob_ability"));

    /**
     * Encode and decode use the same single field, so a sent id of 42 is rebuilt as a payload
     * holding 42 through the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobAbilityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            MountedMobAbilityPayload::targetEntityId,
            MountedMobAbilityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
