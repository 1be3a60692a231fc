/*
 * Opens the control menu, in the mode fixed at construction, when the item is used on a mob its
 * holder owns. Menus open only on the server and at most once per player per game tick. Each open
 * is recorded in a static map by player UUID, which wasDirectOpenRecently also reads and prunes.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.screen.MobMenuOpener;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MobControllerItem extends Item {
	// Game tick of each player's last direct menu open, so a second open in the same tick is skipped
	private static final Map<UUID, Long> DIRECT_OPEN_TICKS = new ConcurrentHashMap<>();
	private final int menuMode;

	public MobControllerItem(Properties settings, int menuMode) {
		super(settings);
		this.menuMode = menuMode;
	}

	@Override
	public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
		return tryOpen(user, entity) ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}

	public boolean tryOpen(Player user, Entity entity) {
		if (entity instanceof Mob mob && TameHelper.isOwner(mob, user)) {
			if (!user.level().isClientSide() && user instanceof ServerPlayer serverPlayer) {
				long tick = user.level().getGameTime();
				// put records this tick and returns the prior one in one step: a first use at tick
				// 100 opens, a second at tick 100 is skipped, and one at 101 opens again.
				Long previous = DIRECT_OPEN_TICKS.put(user.getUUID(), tick);
				if (previous == null || previous != tick) {
					MobMenuOpener.openMobMenu(serverPlayer, mob, menuMode);
				}
			}
			// Returns true on the client too, so both sides treat the use as handled.
			return true;
		}
		return false;
	}

	public static boolean wasDirectOpenRecently(Player user) {
		if (user.level().isClientSide()) {
			return false;
		}
		Long tick = DIRECT_OPEN_TICKS.get(user.getUUID());
		if (tick == null) {
			return false;
		}
		long age = user.level().getGameTime() - tick;
		// With tick 100 stored, the open counts as recent at ticks 100 and 101; at 102 the age is
		// 2 and the entry is dropped.
		if (age >= 0 && age <= 1) {
			return true;
		}
		// Two-argument remove keeps any newer tick recorded in the meantime.
		DIRECT_OPEN_TICKS.remove(user.getUUID(), tick);
		return false;
	}

	public static MobControllerItem behavior(Properties settings) {
		return new MobControllerItem(settings, MobControlScreenHandler.MODE_BEHAVIOR);
	}

	public static MobControllerItem upgrades(Properties settings) {
		return new MobControllerItem(settings, MobControlScreenHandler.MODE_UPGRADES);
	}
}
