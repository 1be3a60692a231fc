// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.function.Function;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The server end of a player's connection: each handle* method is what the server does when the
 * player's client sends that action. Each runs as a server task (tasks it hands to
 * MinecraftServer.execute run right after it). Use, interaction and attack fire the Fabric
 * callback first and, when it passes, take the game's own path.
 */
public class ServerGamePacketListenerImpl {
	private final MinecraftServer server;
	private final ServerPlayer player;

	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	/** The player uses the item in the hand, in the air. */
	public InteractionResult handleUseItem(InteractionHand hand) {
		InteractionResult[] result = {InteractionResult.PASS};
		server.runAsTask(() -> result[0] = useItem(hand));
		return result[0];
	}

	private InteractionResult useItem(InteractionHand hand) {
		return useHeldStack(UseItemCallback.EVENT.invoker().interact(player, player.level(), hand), hand,
				stack -> stack.getItem().use(player.level(), player, hand));
	}

	/**
	 * After a callback that passed: the held stack's own use, unless the player is a spectator or
	 * the hand is empty or cooling down.
	 */
	private InteractionResult useHeldStack(InteractionResult callback, InteractionHand hand, Function<ItemStack, InteractionResult> use) {
		if (callback != InteractionResult.PASS) {
			return callback;
		}
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		ItemStack stack = player.getItemInHand(hand);
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) {
			return InteractionResult.PASS;
		}
		InteractionResult used = use.apply(stack);
		if (player.getItemInHand(hand).isEmpty()) {
			player.setItemInHand(hand, ItemStack.EMPTY);
		}
		return used;
	}

	/**
	 * The player uses the hand on a block face. The flat world's blocks have no use of their own,
	 * so after the callback the item's useOn runs (for a non-empty hand not on cooldown). As in the
	 * game, a client whose use on a block passes then sends handleUseItem for the same hand.
	 */
	public InteractionResult handleUseItemOn(InteractionHand hand, BlockHitResult hitResult) {
		InteractionResult[] result = {InteractionResult.PASS};
		server.runAsTask(() -> result[0] = useItemOn(hand, hitResult));
		return result[0];
	}

	private InteractionResult useItemOn(InteractionHand hand, BlockHitResult hitResult) {
		return useHeldStack(UseBlockCallback.EVENT.invoker().interact(player, player.level(), hand, hitResult), hand,
				stack -> stack.getItem().useOn(new UseOnContext(player, hand, hitResult)));
	}

	/**
	 * The player uses the hand on an entity: the callback, then (as Player.interactOn does) the
	 * entity's own interact, then the held item's interactLivingEntity on a living target.
	 */
	public InteractionResult handleInteract(Entity target, InteractionHand hand) {
		InteractionResult[] result = {InteractionResult.PASS};
		server.runAsTask(() -> result[0] = interact(target, hand));
		return result[0];
	}

	private InteractionResult interact(Entity target, InteractionHand hand) {
		InteractionResult callback = UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, target, new EntityHitResult(target));
		if (callback != InteractionResult.PASS) {
			return callback;
		}
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		ItemStack stack = player.getItemInHand(hand);
		InteractionResult entityResult = target.interact(player, hand);
		if (entityResult.consumesAction()) {
			return entityResult;
		}
		if (!stack.isEmpty() && target instanceof LivingEntity living) {
			InteractionResult itemResult = stack.getItem().interactLivingEntity(stack, player, living, hand);
			if (itemResult.consumesAction()) {
				if (stack.isEmpty()) {
					player.setItemInHand(hand, ItemStack.EMPTY);
				}
				return itemResult;
			}
		}
		return InteractionResult.PASS;
	}

	/** The player lets go of the use key while an item is in use: the item's release runs with the ticks left. */
	public void handleReleaseUseItem() {
		server.runAsTask(player::releaseUsingItem);
	}

	/** The player attacks an entity (with the main hand): the callback, then Player.attack. */
	public void handleAttack(Entity target) {
		server.runAsTask(() -> {
			InteractionResult callback = AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null);
			if (callback != InteractionResult.PASS || target == player || player.isSpectator()) {
				return;
			}
			player.attack(target);
		});
	}

	/** The player types a command (with or without the leading '/'). */
	public void handleChatCommand(String command) {
		server.runAsTask(() -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command));
	}

	/** The player's client sends a play payload: it goes through its codec to the registered receiver. */
	public void handleCustomPayload(CustomPacketPayload payload) {
		server.runAsTask(() -> ServerPlayNetworking.handleServerbound(player, payload));
	}

	/** The player clicks in the open menu (ignored when the menu is no longer valid). */
	public void handleContainerClick(int slotId, int button, ContainerInput input) {
		server.runAsTask(() -> {
			if (player.isSpectator() || !player.containerMenu.stillValid(player)) {
				return;
			}
			player.containerMenu.clicked(slotId, button, input, player);
			player.containerMenu.broadcastChanges();
		});
	}

	/** The player clicks a button of the open menu (e.g. an enchanting table's option); ignored for another container id. */
	public void handleContainerButtonClick(int containerId, int buttonId) {
		server.runAsTask(() -> {
			if (player.isSpectator() || player.containerMenu.containerId != containerId || !player.containerMenu.stillValid(player)) {
				return;
			}
			if (player.containerMenu.clickMenuButton(player, buttonId)) {
				player.containerMenu.broadcastChanges();
			}
		});
	}

	/** The player closes the open screen. */
	public void handleContainerClose() {
		server.runAsTask(player::doCloseContainer);
	}
}
