/*
 * Common entry point for the mod. onInitialize registers particle types, then declares two
 * clientbound and four serverbound payload types with their codecs, then attaches a receiver for
 * each serverbound type, and finally registers items, screen handlers, sounds, event hooks, loot
 * changes and two commands. Fabric needs a payload type registered before a receiver can be bound
 * to its ID, so the order of the registry calls and the receivers matters. The three mounted-mob
 * payloads go straight to helper classes together with the sending player, while the
 * pocket-selection payload is handled inline.
 */
package de.brarirex.tameeverymob;

import de.brarirex.tameeverymob.command.AdminUpgradeCommand;
import de.brarirex.tameeverymob.command.RenamePetCommand;
import de.brarirex.tameeverymob.event.ModEvents;
import de.brarirex.tameeverymob.event.ModLoot;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.tame.ContentParticles;
import de.brarirex.tameeverymob.tame.ExplosionRecoverHelper;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;
import de.brarirex.tameeverymob.tame.MountedRideControlState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TameEveryMobMod implements ModInitializer {
	public static final String MOD_ID = "tameeverymob";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Builds an identifier in this mod's namespace, so id("x") gives "tameeverymob:x".
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ContentParticles.register();
		PayloadTypeRegistry.clientboundPlay().register(OwnedMobsGlowPayload.ID, OwnedMobsGlowPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(PetUpgradeVisualPayload.ID, PetUpgradeVisualPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(MountedMobAbilityPayload.ID, MountedMobAbilityPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(MountedMobSpecialAbilityPayload.ID, MountedMobSpecialAbilityPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(MountedMobControlPayload.ID, MountedMobControlPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(PocketSelectionPayload.ID, PocketSelectionPayload.CODEC);
		// Each receiver takes the player from the networking context, so the payloads only carry
		// the input itself: a target entity id, a pressed flag, a control state or a scroll
		// direction.
		ServerPlayNetworking.registerGlobalReceiver(MountedMobAbilityPayload.ID, (payload, context) ->
				MountedPetAttackHelper.attack(context.player(), payload.targetEntityId()));
		ServerPlayNetworking.registerGlobalReceiver(MountedMobSpecialAbilityPayload.ID, (payload, context) ->
				MountedPetAttackHelper.handleSpecialInput(context.player(), payload.pressed()));
		ServerPlayNetworking.registerGlobalReceiver(MountedMobControlPayload.ID, (payload, context) ->
				MountedRideControlState.update(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(PocketSelectionPayload.ID, (payload, context) -> {
			// Integer.compare reduces any scroll amount to -1, 0 or 1, so a direction of 5 still
			// cycles only one step, and a direction of 0 does nothing.
			int direction = Integer.compare(payload.direction(), 0);
			if (direction == 0) return;
			// The hand named by the payload is tried first. If it holds no pocket, the main hand
			// and then the off hand are checked, so a hand flag that doesn't match still reaches a
			// pocket the player is holding. If neither hand holds one, stack becomes EMPTY and
			// nothing is cycled.
			ItemStack stack = context.player().getItemInHand(payload.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
			if (!(stack.getItem() instanceof MobPocketItem)) {
				stack = context.player().getMainHandItem();
				ItemStack offhand = context.player().getOffhandItem();
				if (!(stack.getItem() instanceof MobPocketItem)) {
					stack = offhand.getItem() instanceof MobPocketItem ? offhand : ItemStack.EMPTY;
				}
			}
			if (stack.getItem() instanceof MobPocketItem) MobPocketItem.cycleSelectedMob(stack, direction);
		});
		ModItems.register();
		ModScreenHandlers.register();
		ModSounds.register();
		ExplosionRecoverHelper.register();
		ModEvents.register();
		ModLoot.register();
		AdminUpgradeCommand.register();
		RenamePetCommand.register();

		LOGGER.info("Tame Every Mob loaded.");
	}
}
