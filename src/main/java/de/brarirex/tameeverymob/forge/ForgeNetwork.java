/*
 * Carries the mod's custom payloads over one Forge SimpleChannel. On send, PayloadTypeRegistry
 * turns a payload into bytes, which are wrapped with its type id in a FabricPacket. On receipt,
 * handling runs on the main thread, where the bytes are wrapped back into a buffer and dispatched
 * by id to the server or client networking handlers. Until register runs, canSend is false and
 * sends are silently dropped.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PayloadTypeRegistry;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ForgeNetwork {

    /**
     * Stays null until register runs and also serves as its run-once guard.
     */
    private static SimpleChannel channel;

    private ForgeNetwork() {
    }

    public static void register() {
        if (channel != null) {
            return;
        }
        channel = ChannelBuilder
                .named(TameEveryMobMod.id("main"))
                .networkProtocolVersion(1)
                .simpleChannel();
        channel.messageBuilder(FabricPacket.class)
                .encoder(FabricPacket::encode)
                .decoder(FabricPacket::decode)
                .consumerMainThread(FabricPacket::handle)
                .add();
    }

    public static boolean canSend(Identifier id) {
        // The id is ignored; once the channel exists, this is true for any id.
        return channel != null;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (channel != null) {
            channel.send(FabricPacket.copy(payload), PacketDistributor.SERVER.noArg());
        }
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        if (channel != null) {
            channel.send(FabricPacket.copy(payload), PacketDistributor.PLAYER.with(player));
        }
    }

    private record FabricPacket(Identifier id, byte[] data) {
        private static FabricPacket copy(CustomPacketPayload payload) {
            return new FabricPacket(payload.type().id(), PayloadTypeRegistry.encode(payload));
        }

        private static void encode(FabricPacket packet, FriendlyByteBuf buf) {
            // Wire format is the identifier followed by a length-prefixed byte array; decode must
            // read them in the same order.
            buf.writeIdentifier(packet.id);
            buf.writeByteArray(packet.data);
        }

        private static FabricPacket decode(FriendlyByteBuf buf) {
            return new FabricPacket(buf.readIdentifier(), buf.readByteArray());
        }

        private static void handle(FabricPacket packet, CustomPayloadEvent.Context context) {
            // Unpooled.wrappedBuffer shares the packet's array instead of copying it.
            FriendlyByteBuf payload = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.data));
            if (context.isServerSide()) {
                ServerPlayer sender = context.getSender();
                // A server-side packet with no sending player is dropped without dispatch.
                if (sender != null) {
                    ServerPlayNetworking.dispatch(packet.id, sender, payload);
                }
            } else if (context.isClientSide()) {
                ForgeClientNetwork.dispatch(packet.id, payload);
            }
            // The packet is marked handled on every path, including when it was dropped.
            context.setPacketHandled(true);
        }
    }
}
