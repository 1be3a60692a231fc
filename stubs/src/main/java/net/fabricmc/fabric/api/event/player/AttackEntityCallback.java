// Stand-in for the host class net.fabricmc.fabric.api.event.player.AttackEntityCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Fired when a player attacks an entity, before the attack itself. PASS lets the next listener (and then the vanilla path) run; any
 * other result stops there and is returned. hitResult may be null.
 */
@FunctionalInterface
public interface AttackEntityCallback {
	Event<AttackEntityCallback> EVENT = EventFactory.createArrayBacked(AttackEntityCallback.class, listeners -> (player, world, hand, entity, hitResult) -> {
		for (AttackEntityCallback listener : listeners) {
			InteractionResult result = listener.interact(player, world, hand, entity, hitResult);
			if (result != InteractionResult.PASS) {
				return result;
			}
		}
		return InteractionResult.PASS;
	});

	InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult);
}
