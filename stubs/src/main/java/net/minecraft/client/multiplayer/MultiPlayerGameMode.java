// Stand-in for the host class net.minecraft.client.multiplayer.MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

/**
 * What the player does, on the client side: each action runs as the game's client runs it (the
 * Fabric callback first, then the client's own item or entity path on the client copies) and is
 * sent to the server, which runs it again on its side.
 */
public class MultiPlayerGameMode {
	private final ClientPacketListener connection;

	public MultiPlayerGameMode(ClientPacketListener connection) {
		this.connection = connection;
	}

	/** Uses the item in the hand in the air. */
	public InteractionResult useItem(Player player, InteractionHand hand) {
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		InteractionResult callback = UseItemCallback.EVENT.invoker().interact(player, player.level(), hand);
		if (callback != InteractionResult.PASS) {
			if (callback.consumesAction()) {
				connection.sendUseItem(hand);
			}
			return callback;
		}
		ItemStack stack = player.getItemInHand(hand);
		InteractionResult result = InteractionResult.PASS;
		if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack)) {
			result = stack.getItem().use(player.level(), player, hand);
		}
		connection.sendUseItem(hand);
		return result;
	}

	/** Uses the hand on a block face (the flat world's blocks have no use of their own). */
	public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		InteractionResult callback = UseBlockCallback.EVENT.invoker().interact(player, player.level(), hand, hitResult);
		if (callback != InteractionResult.PASS) {
			if (callback.consumesAction()) {
				connection.sendUseItemOn(hand, hitResult);
			}
			return callback;
		}
		ItemStack stack = player.getItemInHand(hand);
		InteractionResult result = InteractionResult.PASS;
		if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack)) {
			result = stack.getItem().useOn(new UseOnContext(player, hand, hitResult));
		}
		connection.sendUseItemOn(hand, hitResult);
		return result;
	}

	/** Uses the hand on an entity (its client copy): the entity's own interaction, then the held item's. */
	public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		InteractionResult callback = UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, target, null);
		if (callback != InteractionResult.PASS) {
			if (callback.consumesAction()) {
				connection.sendInteract(target.getId(), hand);
			}
			return callback;
		}
		connection.sendInteract(target.getId(), hand);
		ItemStack stack = player.getItemInHand(hand);
		InteractionResult entityResult = target.interact(player, hand);
		if (entityResult.consumesAction()) {
			return entityResult;
		}
		if (!stack.isEmpty() && target instanceof LivingEntity living) {
			InteractionResult itemResult = stack.getItem().interactLivingEntity(stack, player, living, hand);
			if (itemResult.consumesAction()) {
				return itemResult;
			}
		}
		return InteractionResult.PASS;
	}

	/** Attacks an entity (its client copy) with the main hand. */
	public void attack(Player player, Entity target) {
		InteractionResult callback = AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null);
		if (callback != InteractionResult.PASS) {
			if (callback.consumesAction()) {
				connection.sendAttack(target.getId());
			}
			return;
		}
		connection.sendAttack(target.getId());
		if (!player.isSpectator()) {
			player.attack(target);
		}
	}
}
