/*
 * Defines a HUD render callback with one shared event. Each call to dispatch passes the same
 * graphics context and tick counter to every registered callback, in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface HudRenderCallback {
    Event EVENT = new Event();

    void onHudRender(GuiGraphicsExtractor context, DeltaTracker tickCounter);

    final class Event {
        /**
         * Copy-on-write, so a callback registered during a dispatch is not called until the next
         * one.
         */
        private final List<HudRenderCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(HudRenderCallback callback) {
            callbacks.add(callback);
        }

        public void dispatch(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
            for (HudRenderCallback callback : callbacks) {
                callback.onHudRender(context, tickCounter);
            }
        }
    }
}
