/*
 * Boots the game through TestWorld and checks what the client entry point set up. This covers the
 * mob control screen factory, two HUD elements, the special ability key mapping, the charm and
 * behavior icon layers on a cow renderer, and receivers for two clientbound payloads.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

/** What the client entry point sets up when the game starts. */
class ClientStartTest {
	@Test
	void clientStartRegistersScreenHudLayersKeyAndReceivers() {
		// Constructing the world performs the launch. After that the test reads only client-side
		// registries.
		TestWorld world = new TestWorld();
		Minecraft client = Minecraft.getInstance();

		assertNotNull(MenuScreens.getConstructor(ModScreenHandlers.MOB_CONTROL));
		assertNotNull(HudElements.get(TameEveryMobMod.id("pocket_selection")));
		assertNotNull(HudElements.get(TameEveryMobMod.id("ability")));
		// Matches the key mapping by its translation key among all mappings the options hold.
		assertTrue(Arrays.stream(client.options.keyMappings).anyMatch(key -> key.getName().equals("key.tameeverymob.special_ability")));
		// The renderers are built after the entry points, each firing the layer callback once.
		LivingEntityRenderer<?, ?, ?> renderer = (LivingEntityRenderer<?, ?, ?>) client.getEntityRenderDispatcher().getRenderer(EntityTypes.COW);
		// Counts both layer kinds together. Exactly two means the layer callback added one of each
		// to the cow renderer.
		assertEquals(2, renderer.layers().stream().filter(layer -> layer instanceof PetUpgradeCharmFeatureRenderer || layer instanceof PetBehaviorIconFeatureRenderer).count());
		// Both payloads go from server to client, so their receivers must be registered on the
		// client.
		assertTrue(ClientPlayNetworking.hasReceiver(OwnedMobsGlowPayload.ID));
		assertTrue(ClientPlayNetworking.hasReceiver(PetUpgradeVisualPayload.ID));
	}
}
