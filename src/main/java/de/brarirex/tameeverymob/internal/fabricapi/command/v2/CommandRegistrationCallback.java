/*
 * Collects command registration callbacks. dispatch hands the command dispatcher to each callback
 * in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event EVENT = new Event();

    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Object environment);

    final class Event {
        private final List<CommandRegistrationCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(CommandRegistrationCallback callback) {
            callbacks.add(callback);
        }

        public void dispatch(CommandDispatcher<CommandSourceStack> dispatcher) {
            for (CommandRegistrationCallback callback : callbacks) {
                // Only the dispatcher is supplied, and the registry-access and environment
                // arguments are always null. A callback must therefore work without them.
                callback.register(dispatcher, null, null);
            }
        }
    }
}
