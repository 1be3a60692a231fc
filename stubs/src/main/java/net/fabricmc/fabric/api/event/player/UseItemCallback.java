// Stand-in for the host class net.fabricmc.fabric.api.event.player.UseItemCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Fired when a player uses the item in a hand (in the air), before the item's own use. PASS lets
 * the next listener (and then the vanilla use) run; any other result stops there and is returned.
 */
@FunctionalInterface
public interface UseItemCallback {
	Event<UseItemCallback> EVENT = EventFactory.createArrayBacked(UseItemCallback.class, listeners -> (player, world, hand) -> {
		for (UseItemCallback listener : listeners) {
			InteractionResult result = listener.interact(player, world, hand);
			if (result != InteractionResult.PASS) {
				return result;
			}
		}
		return InteractionResult.PASS;
	});

	InteractionResult interact(Player player, Level world, InteractionHand hand);
}
