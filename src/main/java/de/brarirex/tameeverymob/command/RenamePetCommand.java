/*
 * Registers a command that renames a mob by its numeric entity id. It trims the name to at most 40
 * characters, then checks in order that the name is non-empty, that the entity is a living mob the
 * player owns, that it is within 12 blocks, and that the player can pay one experience level
 * unless in instant-build mode. Each failed check sends a red message and returns 0; success sets
 * a visible custom name, sends a confirmation, grants the rename advancement and returns 1.
 */
package de.brarirex.tameeverymob.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class RenamePetCommand {
    private RenamePetCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("tameeverymob_rename")
                .then(Commands.argument("entity", IntegerArgumentType.integer())
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(context -> rename(context.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(context, "entity"), StringArgumentType.getString(context, "name")))))));
    }

    private static int rename(ServerPlayer player, int entityId, String rawName) {
        String name = rawName == null ? "" : rawName.trim();
        // Trimming runs before the length cap, so a 45-character name keeps its first 40
        // characters.
        if (name.length() > 40) name = name.substring(0, 40);
        if (name.isEmpty()) {
            PlayerMessageCompat.send(player, Component.literal("Enter a mob name first.").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        // Looks the id up only in the player's current level.
        Entity entity = player.level().getEntity(entityId);
        if (!(entity instanceof Mob mob) || !mob.isAlive() || !TameHelper.isOwner(mob, player)) {
            PlayerMessageCompat.send(player, Component.literal("This is not your tamed mob anymore.").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        // Compared in squared blocks, so the limit is 12 blocks, or 144 squared.
        if (mob.distanceToSqr(player) > 12 * 12) {
            PlayerMessageCompat.send(player, Component.literal("Your pet is too far away.").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        if (!player.getAbilities().instabuild && player.experienceLevel < 1) {
            PlayerMessageCompat.send(player, Component.literal("Renaming costs 1 XP level.").withStyle(ChatFormatting.RED), true);
            return 0;
        }
        // The level is only taken after every check has passed, so a failed rename costs nothing.
        if (!player.getAbilities().instabuild) player.giveExperienceLevels(-1);
        mob.setCustomName(Component.literal(name));
        mob.setCustomNameVisible(true);
        PlayerMessageCompat.send(player, Component.literal("Pet renamed to " + name + ".").withStyle(ChatFormatting.GREEN), true);
        ModAdvancements.grant(player, "rename_pet");
        return 1;
    }
}
