package de.brarirex.tameeverymob.advancement;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/**
 * Awards and reads the mod's advancements (data/tameeverymob/advancement/<name>.json). Each of
 * them is only granted from code.
 */
public final class ModAdvancements {
    private ModAdvancements() {
    }

    /**
     * Awards every criterion of tameeverymob:<name> that the player has not met yet; an unknown
     * name does nothing.
     */
    public static void grant(ServerPlayer player, String name) {
        AdvancementHolder advancement = find(player, TameEveryMobMod.id(name));
        if (advancement == null) {
            return;
        }
        PlayerAdvancements advancements = player.getAdvancements();
        for (String criterion : advancements.getOrStartProgress(advancement).getRemainingCriteria()) {
            advancements.award(advancement, criterion);
        }
    }

    public static boolean isDone(ServerPlayer player, String name) {
        return isVanillaDone(player, TameEveryMobMod.id(name));
    }

    /**
     * Whether the player completed any advancement, e.g. minecraft:end/kill_dragon; false when the
     * server does not know it.
     */
    public static boolean isVanillaDone(ServerPlayer player, Identifier id) {
        AdvancementHolder advancement = find(player, id);
        if (advancement == null) {
            return false;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        return progress.isDone();
    }

    private static AdvancementHolder find(ServerPlayer player, Identifier id) {
        return player.level().getServer().getAdvancements().get(id);
    }
}
