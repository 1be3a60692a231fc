/*
 * Forwards two Forge client events into the mod's shared callbacks. Each client post-tick
 * dispatches the end-of-tick callback with the client instance. A GUI layer named pet_hud draws by
 * dispatching the HUD render callback. Forge registers the class for the client dist through the
 * annotation, but the HUD listener is added only when registerHudLayer is called.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.internal.fabricapi.client.event.lifecycle.v1.ClientTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.HudRenderCallback;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tameeverymob", value = Dist.CLIENT)
public final class ForgeClientEvents {

    /**
     * Static guard so that repeated calls add the overlay listener only once; nothing resets it.
     */
    private static boolean hudLayerRegistered;

    private ForgeClientEvents() {
    }

    public static void registerHudLayer() {
        if (hudLayerRegistered) {
            return;
        }
        hudLayerRegistered = true;
        AddGuiOverlayLayersEvent.BUS.addListener(event ->
                event.getLayeredDraw().add(TameEveryMobMod.id("pet_hud"), HudRenderCallback.EVENT::dispatch));
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent.Post event) {
        // Only the Post phase is handled, so callbacks run after the client's tick work.
        ClientTickEvents.END_CLIENT_TICK.dispatch(Minecraft.getInstance());
    }
}
