/*
 * Client entry point that wires the mod's client side together at startup. It registers the menu
 * screen, two HUD elements, two render layers added to each living entity renderer, two packet
 * receivers and a per-tick update. Received payloads are handed to the client thread with execute
 * before they touch client state. The end-of-tick handler updates the glow, upgrade-visual and
 * mounted-ability clients in that order.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.screen.MobControlScreen;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public class TameEveryMobClient implements ClientModInitializer {
    public void onInitializeClient() {
        ContentParticleClient.register();
        MountedMobAbilityClient.registerKeyBinding();
        MenuScreens.register(ModScreenHandlers.MOB_CONTROL, MobControlScreen::new);
        HudElementRegistry.addLast(TameEveryMobMod.id("pocket_selection"), PocketSelectionHud::render);
        HudElementRegistry.addLast(TameEveryMobMod.id("ability"), AbilityHud::render);
        SunShieldUpgradeItemRenderer.register();
        // The callback fires for each living entity renderer, so each living mob gets both layers;
        // the raw RenderLayerParent cast drops the generic types to fit the layer constructors.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> registrationHelper.register(new PetUpgradeCharmFeatureRenderer((RenderLayerParent)entityRenderer)));
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> registrationHelper.register(new PetBehaviorIconFeatureRenderer((RenderLayerParent)entityRenderer)));
        ClientPlayNetworking.registerGlobalReceiver(OwnedMobsGlowPayload.ID, (payload, context) -> context.client().execute(() -> OwnedMobsGlowClient.activate(payload)));
        // accept runs on the client thread, the same thread where rendering and the tick read the
        // entry map.
        ClientPlayNetworking.registerGlobalReceiver(PetUpgradeVisualPayload.ID, (payload, context) -> context.client().execute(() -> PetUpgradeVisualClient.accept(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            OwnedMobsGlowClient.tick(client);
            PetUpgradeVisualClient.tick(client);
            MountedMobAbilityClient.tick(client);
        });
    }
}
