/*
 * Registers four simple particle types in the mod's namespace when the class initializes, and
 * shows the taming result particle above a mob. register() is empty; calling it only loads the
 * class so the static registrations run.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public final class ContentParticles {

    public static final SimpleParticleType GIANT = register("giant_growth");
    public static final SimpleParticleType ANGRY = register("angry_bird");

    // Outcome particles shown after a taming attempt.
    public static final SimpleParticleType HEART = register("taming_heart");
    public static final SimpleParticleType FAILURE = register("taming_failure");

    private ContentParticles() {
    }

    private static SimpleParticleType register(String path) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, TameEveryMobMod.id(path), FabricParticleTypes.simple());
    }

    public static void register() {
    }

    /**
     * Spawns the taming feedback above a mob: HEART on success, FAILURE otherwise.
     */
    public static void result(Mob mob, boolean success) {
        // Particles are sent only from the server, which broadcasts them to nearby clients, so a
        // client-side call does nothing.
        if (!(mob.level() instanceof ServerLevel world)) {
            return;
        }
        // One particle with no spread or speed, half a block above the top of the bounding box.
        world.sendParticles(
            success ? HEART : FAILURE,
            mob.getX(),
            mob.getY() + mob.getBbHeight() + 0.5,
            mob.getZ(),
            1,
            0.0,
            0.0,
            0.0,
            0.0
        );
    }
}
