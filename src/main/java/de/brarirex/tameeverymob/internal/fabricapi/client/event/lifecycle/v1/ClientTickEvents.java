/*
 * Holds one shared end-of-client-tick event. Callbacks are added with register, and each call to
 * dispatch runs every registered consumer with the given client, in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {
    }

    public static final class Event {
        /**
         * Copy-on-write, so a consumer registered while dispatch is looping is skipped by that
         * pass and first runs on the next dispatch.
         */
        private final List<Consumer<Minecraft>> callbacks = new CopyOnWriteArrayList<>();

        public void register(Consumer<Minecraft> callback) {
            callbacks.add(callback);
        }

        public void dispatch(Minecraft client) {
            for (Consumer<Minecraft> callback : callbacks) {
                callback.accept(client);
            }
        }
    }
}
