/*
 * Chains use-entity callbacks through one shared event. dispatch polls the callbacks in
 * registration order and stops at the first non-PASS result, which then decides the interaction.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

@FunctionalInterface
public interface UseEntityCallback {
    Event EVENT = new Event();

    InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult);

    final class Event {
        private final List<UseEntityCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(UseEntityCallback callback) {
            callbacks.add(callback);
        }

        public InteractionResult dispatch(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult) {
            for (UseEntityCallback callback : callbacks) {
                InteractionResult result = callback.interact(player, world, hand, entity, hitResult);
                // Order matters. An earlier callback returning SUCCESS hides all later ones, while
                // PASS hands the decision to the next one. If every callback passes, or the list
                // is empty, the PASS at the end is returned.
                if (result != InteractionResult.PASS) {
                    return result;
                }
            }
            return InteractionResult.PASS;
        }
    }
}
