/*
 * Holds one shared end-of-server-tick event. Each dispatch runs every registered consumer with the
 * given server, in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event END_SERVER_TICK = new Event();

    private ServerTickEvents() {
    }

    public static final class Event {
        /**
         * Copy-on-write, so a consumer registered mid-dispatch first runs on the following
         * dispatch.
         */
        private final List<Consumer<MinecraftServer>> callbacks = new CopyOnWriteArrayList<>();

        public void register(Consumer<MinecraftServer> callback) {
            callbacks.add(callback);
        }

        public void dispatch(MinecraftServer server) {
            for (Consumer<MinecraftServer> callback : callbacks) {
                callback.accept(server);
            }
        }
    }
}
