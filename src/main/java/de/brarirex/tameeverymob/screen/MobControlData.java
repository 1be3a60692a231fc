/*
 * Holds the opening data for the mob control menu: which entity it is bound to and which mode to
 * show.
 */
package de.brarirex.tameeverymob.screen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record MobControlData(int entityId, int menuMode) {
    /**
     * MobMenuOpener sends -2 as entityId for menus not bound to one pet. Both ints are VAR_INT, so
     * -2 costs five bytes on the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MobControlData> PACKET_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            MobControlData::entityId,
            ByteBufCodecs.VAR_INT,
            MobControlData::menuMode,
            MobControlData::new
    );
}
