/*
 * Highlights the player's loaded pets in the player's current dimension when the item is used on
 * the server. Each matching pet gets a Glowing effect. The client is sent an OwnedMobsGlowPayload
 * holding the comma-joined entity ids and the same duration. One point of durability is spent only
 * when at least one pet matched and the player is not in creative mode, and the count is shown in
 * the action bar.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MyMobsFinderItem extends Item {
	/**
	 * At 20 ticks per second, 200 ticks is the "10 seconds" named in the success message.
	 */
	private static final int GLOW_DURATION_TICKS=200;

	public MyMobsFinderItem(Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		if (world.isClientSide()) return InteractionResult.SUCCESS;
		if (user instanceof ServerPlayer serverPlayer) {
			List<Mob> pets = TameHelper.getLoadedOwnedPets(serverPlayer)
					.stream()
					.filter(pet -> pet.level() == serverPlayer.level())
					.collect(Collectors.toList());

			// Amplifier 0, with the ambient, visible-particle and icon flags all false, so the pet
			// only glows.
			for (Mob pet : pets) pet.addEffect(new MobEffectInstance(MobEffects.GLOWING, GLOW_DURATION_TICKS, 0, false, false, false));
			// For example "12,57,300"; the string is empty when no pets matched, and then no
			// packet is sent.
			String ids=pets.stream().map(pet->Integer.toString(pet.getId())).collect(Collectors.joining(","));
			if (!ids.isBlank()) ServerPlayNetworking.send(serverPlayer,new OwnedMobsGlowPayload(ids,GLOW_DURATION_TICKS));

			// With no matching pets, only the yellow notice is shown and no durability is spent.
			if (pets.isEmpty()) PlayerMessageCompat.send(serverPlayer,Component.literal("No owned mobs are currently loaded in this dimension.").withStyle(ChatFormatting.YELLOW),true);
			else {
				if (!serverPlayer.getAbilities().instabuild) stack.hurtAndBreak(1,serverPlayer,hand==InteractionHand.MAIN_HAND?EquipmentSlot.MAINHAND:EquipmentSlot.OFFHAND);
				PlayerMessageCompat.send(serverPlayer,Component.literal("Highlighted "+pets.size()+" owned mobs through walls for 10 seconds.").withStyle(ChatFormatting.GOLD),true);
			}
			return InteractionResult.SUCCESS_SERVER;
		}
		// Reached only on the logical server when the user is not a ServerPlayer.
		return InteractionResult.PASS;
	}
}
