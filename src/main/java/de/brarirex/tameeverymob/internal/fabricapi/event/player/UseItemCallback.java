/*
 * Chains item-use callbacks, which receive only the player, world and hand. dispatch returns the
 * first result that is not PASS, checking callbacks in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface UseItemCallback {
    Event EVENT = new Event();

    InteractionResult interact(Player player, Level world, InteractionHand hand);

    final class Event {
        private final List<UseItemCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(UseItemCallback callback) {
            callbacks.add(callback);
        }

        public InteractionResult dispatch(Player player, Level world, InteractionHand hand) {
            for (UseItemCallback callback : callbacks) {
                InteractionResult result = callback.interact(player, world, hand);
                // Any non-PASS result, success or failure alike, ends the loop at once. Reaching
                // the end means every callback passed or none are registered, so PASS is returned.
                if (result != InteractionResult.PASS) {
                    return result;
                }
            }
            return InteractionResult.PASS;
        }
    }
}
