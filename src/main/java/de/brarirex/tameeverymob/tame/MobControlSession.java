/*
 * Records which player is controlling which mob, keyed by the mob's UUID, together with the spot
 * where control began. begin freezes the mob and opens a session; end closes it only for the same
 * player. isActive, anchor and controllingPlayer read the shared concurrent map. findMenuPosition
 * looks for a free spot near the player that fits the mob's box, with larger and higher rings for
 * flying types.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MobControlSession {
    private static final Map<UUID, Session> ACTIVE = new ConcurrentHashMap<>();

    private MobControlSession() {
    }

    /**
     * Stops the mob's path, target and motion, then stores its current position as the anchor. A
     * later call replaces any existing session for that mob. Null input or a dead mob creates no
     * session, and the mob is returned unchanged either way.
     */
    public static Mob begin(ServerPlayer player, Mob mob) {
        if (player == null || mob == null || !mob.isAlive()) return mob;
        mob.getNavigation().stop();
        mob.setTarget(null);
        mob.setDeltaMovement(Vec3.ZERO);
        ACTIVE.put(mob.getUUID(), new Session(player.getUUID(), mob.position()));
        return mob;
    }

    public static void end(UUID playerUuid, Mob mob) {
        if (mob == null) return;
        // Returning null from computeIfPresent removes the entry, so a session owned by another
        // player is kept. The mob is still halted either way.
        ACTIVE.computeIfPresent(mob.getUUID(), (uuid, session) -> session.playerUuid().equals(playerUuid) ? null : session);
        mob.setTarget(null);
        mob.getNavigation().stop();
        mob.setDeltaMovement(Vec3.ZERO);
    }

    public static boolean isActive(Mob mob) {
        return mob != null && ACTIVE.containsKey(mob.getUUID());
    }

    public static Vec3 anchor(Mob mob) {
        Session session = mob == null ? null : ACTIVE.get(mob.getUUID());
        return session == null ? null : session.anchor();
    }

    public static UUID controllingPlayer(Mob mob) {
        Session session = mob == null ? null : ACTIVE.get(mob.getUUID());
        return session == null ? null : session.playerUuid();
    }

    /**
     * Tries 16 compass directions starting at an offset taken from the mob's UUID hash, twice
     * around, with the radius growing by attempt/16. For a ghast, attempt 20 uses radius 9 + 1.25
     * = 10.25 at direction (start + 20) mod 16. Flying types float at a set height above the
     * player that also varies with the attempt.
     */
    private static Vec3 findMenuPosition(ServerLevel world, ServerPlayer player, Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        boolean flying = path.equals("ghast")
            || path.equals("blaze")
            || path.equals("phantom")
            || path.equals("vex")
            || path.equals("allay")
            || path.equals("bat")
            || path.equals("bee")
            || path.equals("wither")
            || path.equals("ender_dragon");
        double baseRadius = path.equals("ender_dragon") ? 13.0D : path.equals("ghast") ? 9.0D : flying ? 4.5D : 2.5D;
        double baseHeight = path.equals("ender_dragon") ? 10.0D : path.equals("ghast") ? 7.0D : flying ? 3.0D : 0.0D;
        int start = Math.floorMod(mob.getUUID().hashCode(), 16);
        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = ((start + attempt) % 16) * (Math.PI * 2.0D / 16.0D);
            double radius = baseRadius + attempt / 16.0D;
            double x = player.getX() + Math.cos(angle) * radius;
            double z = player.getZ() + Math.sin(angle) * radius;
            double y;
            if (flying) {
                y = player.getY() + baseHeight + (attempt % 3);
            } else {
                // Ground types start three blocks above the player and walk down through air
                // toward the world floor. They stand on the first non-air block found, or at the
                // player's height if only air was found.
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(x), player.getBlockY() + 3, (int) Math.floor(z));
                while (pos.getY() > world.getMinY() + 1 && world.getBlockState(pos).isAir()) pos.move(0, -1, 0);
                BlockState below = world.getBlockState(pos);
                y = below.isAir() ? player.getY() : pos.getY() + 1.0D;
            }
            // The mob's current box shifted to the candidate spot.
            AABB moved = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
            // A candidate is accepted only with no block collision, no liquid, and no living
            // entity within 0.4 blocks of the shifted box.
            if (world.noCollision(mob, moved)
                && !world.containsAnyLiquid(moved)
                && world.getEntities(mob, moved.inflate(0.4D), entity -> entity instanceof LivingEntity living && living.isAlive()).isEmpty()) {
                return new Vec3(x, y, z);
            }
        }
        // If all 32 tries fail, the spot falls back to two blocks along +x from the player, raised
        // by the flying height.
        return player.position().add(2.0D, flying ? baseHeight : 0.0D, 0.0D);
    }

    private record Session(UUID playerUuid, Vec3 anchor) {
    }
}
