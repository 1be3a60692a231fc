/*
 * Registers the mob control menu type with the built-in menu registry. It pairs the handler
 * constructor with MobControlData.PACKET_CODEC so the opening data is decoded and passed on when
 * the client builds its menu.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModScreenHandlers {
    /**
     * Registration runs during static initialization, so it happens exactly once, on first access
     * to this class.
     */
    public static final ExtendedMenuType<MobControlScreenHandler, MobControlData> MOB_CONTROL = Registry.register(
            BuiltInRegistries.MENU,
            TameEveryMobMod.id("mob_control"),
            new ExtendedMenuType<>(MobControlScreenHandler::new, MobControlData.PACKET_CODEC)
    );

    private ModScreenHandlers() {
    }

    /**
     * The body only logs, but calling it forces class initialization, which in turn runs the
     * MOB_CONTROL registration above.
     */
    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob screens.");
    }
}
