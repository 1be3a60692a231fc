/*
 * Highlights entities named by a server payload in gold for a limited time. activate parses a
 * comma-separated id list into ACTIVE, each with a tick countdown. On each tick, every loaded live
 * entity is put into a gold-colored scoreboard team, gets its glowing tag set, and shows dust
 * particles on every fourth game tick. When an entry's countdown ends, the entity's earlier team
 * and glow flag are restored. The finder team is created on demand in the client level's
 * scoreboard and removed once no entries remain and it has no members. Leaving the level drops
 * everything.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

public final class OwnedMobsGlowClient {
    /**
     * Keyed by entity id, so repeated ids share one state.
     */
    private static final Map<Integer, GlowState> ACTIVE = new HashMap<>();
    private static final DustParticleOptions GOLD = new DustParticleOptions(0xFFB812, 1.0F);
    private static final String TEAM_PREFIX = "tem_find_gold";
    /**
     * Cached so later ticks reuse the same team; null when no team is current.
     */
    private static String finderTeamName;

    private OwnedMobsGlowClient() {
    }

    public static void activate(OwnedMobsGlowPayload payload) {
        if (payload.entityIds() == null || payload.entityIds().isBlank()) {
            return;
        }

        // Zero or negative durations become 1, so every parsed id stays active for at least one
        // tick.
        int duration = Math.max(1, payload.durationTicks());
        for (String value : payload.entityIds().split(",")) {
            try {
                // Unparseable tokens are skipped: "12,,x, 7" activates 12 and 7.
                int entityId = Integer.parseInt(value.trim());
                ACTIVE.compute(entityId, (ignored, current) -> {
                    if (current == null) {
                        return new GlowState(duration);
                    }
                    // Reactivation can extend but never shorten: with 50 ticks left, a new 20
                    // keeps 50, while a new 80 sets 80.
                    current.remainingTicks = Math.max(current.remainingTicks, duration);
                    return current;
                });
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static void tick(Minecraft client) {
        if (client.level == null) {
            // Without a level, entries and the cached team name are dropped without touching any
            // scoreboard.
            ACTIVE.clear();
            finderTeamName = null;
            return;
        }

        // Returning early keeps the team from being created when nothing is active.
        if (ACTIVE.isEmpty()) {
            return;
        }

        Scoreboard scoreboard = client.level.getScoreboard();
        PlayerTeam finderTeam = getOrCreateFinderTeam(scoreboard);

        Iterator<Map.Entry<Integer, GlowState>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, GlowState> entry = iterator.next();
            GlowState state = entry.getValue();
            // The lookup is null for entities not loaded on this client. Their countdown still
            // runs below, so such entries expire.
            Entity entity = client.level.getEntity(entry.getKey());

            if (entity != null && entity.isAlive()) {
                applyGoldGlow(scoreboard, finderTeam, entity, state);
                if (client.level.getGameTime() % 4L == 0L) {
                    // Horizontal offsets are centered and span the entity width, at least 0.6.
                    // Height spans from the feet up to at least 0.8. A width of 0.6 gives x
                    // offsets in [-0.3, 0.3).
                    double x = entity.getX() + (Math.random() - 0.5D) * Math.max(0.6D, entity.getBbWidth());
                    double y = entity.getY() + Math.random() * Math.max(0.8D, entity.getBbHeight());
                    double z = entity.getZ() + (Math.random() - 0.5D) * Math.max(0.6D, entity.getBbWidth());
                    client.level.addParticle(GOLD, x, y, z, 0.0D, 0.01D, 0.0D);
                }
            }

            state.remainingTicks--;
            if (state.remainingTicks <= 0) {
                // Restoring happens before removal, and the entity may be null here.
                restoreEntity(scoreboard, finderTeam, entity, state);
                iterator.remove();
            }
        }

        // The team is only considered for removal once no entries are left after this tick.
        if (ACTIVE.isEmpty()) {
            removeFinderTeam(scoreboard, finderTeam);
        }
    }

    private static PlayerTeam getOrCreateFinderTeam(Scoreboard scoreboard) {
        // A cached team that still exists is reused, with its color set again on every call.
        if (finderTeamName != null) {
            PlayerTeam existing = scoreboard.getPlayerTeam(finderTeamName);
            if (existing != null) {
                existing.setColor(Optional.of(TeamColor.GOLD));
                return existing;
            }
        }

        // Tries the prefix, then prefix1 through prefix99, each cut to 16 characters, and takes
        // the first name not already in use.
        for (int index = 0; index < 100; index++) {
            String candidate = index == 0 ? TEAM_PREFIX : TEAM_PREFIX + index;
            if (candidate.length() > 16) {
                candidate = candidate.substring(0, 16);
            }

            if (scoreboard.getPlayerTeam(candidate) == null) {
                PlayerTeam created = scoreboard.addPlayerTeam(candidate);
                created.setColor(Optional.of(TeamColor.GOLD));
                created.setSeeFriendlyInvisibles(true);
                finderTeamName = candidate;
                return created;
            }
        }

        // Once all 100 candidates are taken, the fixed fallback name is reused if that team
        // exists, or created if not.
        finderTeamName = "tem_gold_backup";
        PlayerTeam fallback = scoreboard.getPlayerTeam(finderTeamName);
        if (fallback == null) {
            fallback = scoreboard.addPlayerTeam(finderTeamName);
        }
        fallback.setColor(Optional.of(TeamColor.GOLD));
        return fallback;
    }

    private static void applyGoldGlow(Scoreboard scoreboard, PlayerTeam finderTeam, Entity entity, GlowState state) {
        String holder = entity.getScoreboardName();
        // The entity's name, glow flag and team are recorded only on the first tick, so the
        // pre-highlight state is not overwritten later.
        if (!state.captured) {
            state.captured = true;
            state.holderName = holder;
            state.wasGlowing = entity.isCurrentlyGlowing();

            PlayerTeam oldTeam = scoreboard.getPlayersTeam(holder);
            state.previousTeamName = oldTeam == null ? null : oldTeam.getName();
        }

        PlayerTeam currentTeam = scoreboard.getPlayersTeam(holder);
        // If something moved the entity to another team since the last tick, that team becomes the
        // one to restore, and the entity is put back into the finder team.
        if (currentTeam != finderTeam) {
            state.previousTeamName = currentTeam == null ? null : currentTeam.getName();
            scoreboard.addPlayerToTeam(holder, finderTeam);
        }

        entity.setGlowingTag(true);
    }

    private static void restoreEntity(Scoreboard scoreboard, PlayerTeam finderTeam, Entity entity, GlowState state) {
        // The recorded name is preferred because the entity may be gone. The live name is used
        // only if nothing was ever captured.
        String holder = state.holderName;
        if (holder == null && entity != null) {
            holder = entity.getScoreboardName();
        }

        // Team membership is undone only while the holder is still in the finder team. The earlier
        // team is rejoined only if it still exists.
        if (holder != null && scoreboard.getPlayersTeam(holder) == finderTeam) {
            scoreboard.removePlayerFromTeam(holder, finderTeam);
            if (state.previousTeamName != null) {
                PlayerTeam previous = scoreboard.getPlayerTeam(state.previousTeamName);
                if (previous != null) {
                    scoreboard.addPlayerToTeam(holder, previous);
                }
            }
        }

        // Glow is restored only for a present entity whose original state was captured.
        if (entity != null && state.captured) {
            entity.setGlowingTag(state.wasGlowing);
        }
    }

    private static void removeFinderTeam(Scoreboard scoreboard, PlayerTeam finderTeam) {
        // The team is removed only when empty, but the name is always cleared, so the next
        // activation searches for a name again.
        if (finderTeam != null && finderTeam.getPlayers().isEmpty()) {
            scoreboard.removePlayerTeam(finderTeam);
        }
        finderTeamName = null;
    }

    private static final class GlowState {
        private int remainingTicks;
        private boolean captured;
        private boolean wasGlowing;
        private String holderName;
        private String previousTeamName;

        private GlowState(int remainingTicks) {
            this.remainingTicks = remainingTicks;
        }
    }
}
