/*
 * Sends one entity's upgrade display state as a custom packet payload: the target id, equipment
 * ids as a raw string, a cooldown count, a mini-boss flag with its type string, and a pet state
 * string. CODEC writes these six components in declaration order, and type() returns the shared ID
 * for routing.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PetUpgradeVisualPayload(
        int entityId,
        String equipmentIds,
        int lastStandCooldown,
        boolean miniBossPet,
        String miniBossType,
        String petState
) implements CustomPacketPayload {
    public static final Type<PetUpgradeVisualPayload> ID = new Type<>(TameEveryMobMod.id("pet_upgrade_visual"));

    /**
     * Each getter/codec pair must sit in the same position as its record component, because
     * decoding hands the values to the canonical constructor by position. Swapping two STRING_UTF8
     * pairs would still compile, yet it would silently exchange miniBossType and petState on the
     * receiver.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PetUpgradeVisualPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            PetUpgradeVisualPayload::entityId,
            ByteBufCodecs.STRING_UTF8,
            PetUpgradeVisualPayload::equipmentIds,
            ByteBufCodecs.VAR_INT,
            PetUpgradeVisualPayload::lastStandCooldown,
            ByteBufCodecs.BOOL,
            PetUpgradeVisualPayload::miniBossPet,
            ByteBufCodecs.STRING_UTF8,
            PetUpgradeVisualPayload::miniBossType,
            ByteBufCodecs.STRING_UTF8,
            PetUpgradeVisualPayload::petState,
            PetUpgradeVisualPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
