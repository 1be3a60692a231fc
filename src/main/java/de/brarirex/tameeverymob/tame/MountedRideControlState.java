/*
 * Keeps the newest mounted-control input for each player, but only while that player is on a
 * mounted ability ride. Axis values are clamped, and input older than five game ticks counts as
 * absent. update, get and clear all share one map keyed by player UUID.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.network.MountedMobControlPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class MountedRideControlState {
    /**
     * Stale input expires so that a mount stops obeying once updates stop arriving.
     */
    private static final int MAX_INPUT_AGE_TICKS = 5;
    private static final Map<UUID, TimedInput> INPUTS = new HashMap<>();

    private MountedRideControlState() {
    }

    /**
     * Any invalid call, or a player not in a mounted ability ride, clears the stored input instead
     * of saving new input.
     */
    public static void update(ServerPlayer player, MountedMobControlPayload payload) {
        if (player == null || payload == null || !MountedPetAttackHelper.isMountedAbilityRide(player)) {
            clear(player);
            return;
        }
        long tick = player.level().getGameTime();
        INPUTS.put(player.getUUID(), new TimedInput(new Input(
            clamp(payload.forward()),
            clamp(payload.sideways()),
            payload.jumping(),
            payload.sprinting()
        ), tick));
    }

    public static Input get(ServerPlayer player) {
        if (player == null || !MountedPetAttackHelper.isMountedAbilityRide(player)) {
            clear(player);
            return null;
        }
        TimedInput timed = INPUTS.get(player.getUUID());
        if (timed == null) return null;
        long now = player.level().getGameTime();
        // Example: input stored at tick 100 is still returned at tick 105, but at tick 106 the age
        // is 6, so it is removed and null is returned.
        if (now - timed.tick() > MAX_INPUT_AGE_TICKS) {
            INPUTS.remove(player.getUUID());
            return null;
        }
        return timed.input();
    }

    public static void clear(ServerPlayer player) {
        if (player == null) return;
        INPUTS.remove(player.getUUID());
    }

    /**
     * NaN and infinite values become 0, and other values are clamped to the range from -1 to 1, so
     * 3.5 becomes 1.
     */
    private static float clamp(float value) {
        if (!Float.isFinite(value)) return 0.0F;
        return Math.max(-1.0F, Math.min(1.0F, value));
    }

    private record TimedInput(Input input, long tick) {
    }

    public record Input(float forward, float sideways, boolean jumping, boolean sprinting) {
    }
}
