/*
 * Registers two sound events in the built-in sound registry as static fields, so registration
 * happens when the class is first initialized. register() only logs a line, but calling it loads
 * the class and so runs those registrations.
 */
package de.brarirex.tameeverymob.sound;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    /**
     * A variable-range event lets its audible distance follow the volume it is played at.
     */
    public static final SoundEvent GIANT_GROWTH = Registry.register(
        BuiltInRegistries.SOUND_EVENT,
        TameEveryMobMod.id("giant_growth"),
        SoundEvent.createVariableRangeEvent(TameEveryMobMod.id("giant_growth"))
    );

    public static final Identifier TAMING_FAILED_ID = TameEveryMobMod.id("taming_failed");
    public static final SoundEvent TAMING_FAILED = Registry.register(
        BuiltInRegistries.SOUND_EVENT,
        TAMING_FAILED_ID,
        SoundEvent.createVariableRangeEvent(TAMING_FAILED_ID)
    );

    private ModSounds() {
    }

    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob sounds.");
    }
}
