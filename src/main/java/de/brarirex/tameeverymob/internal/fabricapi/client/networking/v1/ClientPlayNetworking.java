/*
 * Routes client-side custom payloads. Handlers are stored by payload identifier, while sending and
 * the can-send check are passed straight to ForgeNetwork. Incoming bytes enter through dispatch,
 * which looks up the handler, has PayloadTypeRegistry decode the buffer into a payload, and calls
 * the handler with a Context wrapping the client.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1;

import de.brarirex.tameeverymob.forge.ForgeNetwork;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PayloadTypeRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    /**
     * Holds one handler per identifier, so registering the same identifier again replaces the
     * earlier handler.
     */
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> id, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id.id(), handler);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> id) {
        return ForgeNetwork.canSend(id.id());
    }

    public static void send(CustomPacketPayload payload) {
        ForgeNetwork.sendToServer(payload);
    }

    public static void dispatch(Identifier id, Minecraft client, FriendlyByteBuf buf) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(id);
        // For an identifier with no handler, the buffer is never decoded and the packet is
        // dropped.
        if (handler != null) {
            receiveUnchecked(handler, PayloadTypeRegistry.decode(id, buf), new Context(client));
        }
    }

    /**
     * The raw call compiles for any handler. It relies on PayloadTypeRegistry returning, for this
     * identifier, the payload type the handler was registered with.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void receiveUnchecked(PlayPayloadHandler handler, CustomPacketPayload payload, Context context) {
        handler.receive(payload, context);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
