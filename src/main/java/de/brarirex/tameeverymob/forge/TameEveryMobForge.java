/*
 * Forge entry point for the mod. The constructor registers items, screen handlers and sounds on
 * the mod bus group, and adds client listeners only on the client dist. It then creates the
 * network channel, runs the shared initializer, and registers the event bridge instance on Forge's
 * game event bus.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;
import de.brarirex.tameeverymob.sound.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("tameeverymob")
public final class TameEveryMobForge {

    public TameEveryMobForge(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        ModItems.register(modBus);
        ModScreenHandlers.register(modBus);
        ModSounds.register(modBus);
        // This check means ForgeClientBootstrap is referenced only on a client, so its client
        // classes are never touched on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ForgeClientBootstrap.register(modBus);
        }
        // The channel is created before the shared initializer runs, so any canSend check or send
        // made during initialization finds it present.
        ForgeNetwork.register();
        new TameEveryMobMod().onInitialize();
        MinecraftForge.EVENT_BUS.register(new ForgeEventBridge());
    }
}
