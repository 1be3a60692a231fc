/*
 * Wires the mod's client-only setup into Forge's mod bus. register attaches three listeners.
 * Client setup adds the HUD layer listener at once, then uses enqueueWork so that the client
 * initializer and the config screen factory run as deferred main-thread work. The layer event is
 * passed to the shared feature-renderer callback. The key mapping event first registers the
 * mounted-ability binding and then hands every pending binding from KeyBindingHelper to Forge.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.client.ClientConfigScreen;
import de.brarirex.tameeverymob.client.MountedMobAbilityClient;
import de.brarirex.tameeverymob.client.TameEveryMobClient;
import de.brarirex.tameeverymob.internal.fabricapi.client.keybinding.v1.KeyBindingHelper;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ForgeClientBootstrap {

    private ForgeClientBootstrap() {
    }

    public static void register(BusGroup modBus) {
        // The client setup bus is looked up from the given bus group, while the layer and key
        // mapping listeners use those events' static BUS fields.
        FMLClientSetupEvent.getBus(modBus).addListener(ForgeClientBootstrap::clientSetup);
        EntityRenderersEvent.AddLayers.BUS.addListener(ForgeClientBootstrap::addLayers);
        RegisterKeyMappingsEvent.BUS.addListener(ForgeClientBootstrap::registerKeyMappings);
    }

    public static void clientSetup(FMLClientSetupEvent event) {
        ForgeClientEvents.registerHudLayer();
        // Work passed to enqueueWork runs on the main thread after the parallel setup dispatch,
        // not on the setup worker that calls this method.
        event.enqueueWork(() -> {
            new TameEveryMobClient().onInitializeClient();
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory(ClientConfigScreen::new));
        });
    }

    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.dispatch(event);
    }

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // This runs before pendingBindings is read, so a binding it queues through the helper is
        // included in the loop below.
        MountedMobAbilityClient.registerKeyBinding();
        KeyBindingHelper.pendingBindings().forEach(event::register);
    }
}
