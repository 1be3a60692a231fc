/*
 * Registers an operator-only command that sets the upgrade tier of pets owned by the player
 * running it. Four target modes, all pets, the nearest pet, the pet being looked at, and a pet by
 * UUID, each resolve a list of living mobs owned by that player and end in a tier argument from 1
 * to 4. applyTier then writes tier minus one completed tasks to each pet, reapplies equipment
 * stats, marks it persistent and reports how many pets changed. Each mode needs a player as the
 * source, since getPlayerOrException fails otherwise.
 */
package de.brarirex.tameeverymob.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class AdminUpgradeCommand {
    /**
     * Half the size of the cube searched for nearest, since the bounding box grows the same amount
     * on every side.
     */
    private static final double NEAREST_RADIUS = 32.0D;
    private static final double SELECTED_RANGE = 24.0D;

    private AdminUpgradeCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(Commands.literal("tameeverymob")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("upgrade")
                        .then(Commands.literal("allmobs")
                                .then(tierArgument(context -> applyTier(context.getSource(), TameHelper.getLoadedOwnedPets(context.getSource().getPlayerOrException()), IntegerArgumentType.getInteger(context, "tier")))))
                        .then(Commands.literal("nearest")
                                .then(tierArgument(context -> applyTier(context.getSource(), nearestPet(context.getSource().getPlayerOrException()), IntegerArgumentType.getInteger(context, "tier")))))
                        .then(Commands.literal("selected")
                                .then(tierArgument(context -> applyTier(context.getSource(), selectedPet(context.getSource().getPlayerOrException()), IntegerArgumentType.getInteger(context, "tier")))))
                        .then(Commands.literal("uuid")
                                .then(Commands.argument("uuid", StringArgumentType.word())
                                        .then(tierArgument(context -> applyTier(context.getSource(), uuidPet(context), IntegerArgumentType.getInteger(context, "tier"))))))))
        );
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> tierArgument(Command<CommandSourceStack> command) {
        // Tiers outside 1..4 are rejected by the argument parser before any execute handler runs.
        return Commands.argument("tier", IntegerArgumentType.integer(1, 4)).executes(command);
    }

    private static List<Mob> nearestPet(ServerPlayer player) {
        AABB area = player.getBoundingBox().inflate(NEAREST_RADIUS);
        // Picks the smallest squared distance and returns a list of zero or one pet.
        return player.level().getEntitiesOfClass(Mob.class, area, pet -> pet.isAlive() && TameHelper.isOwner(pet, player)).stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)))
                .map(List::of)
                .orElse(List.of());
    }

    private static List<Mob> selectedPet(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        // Normalised so the dot product below equals the distance along the line of sight.
        Vec3 look = player.getViewVector(1.0F).normalize();
        // Sweeps the player's box 24 blocks along the view and widens it by 3 so pets near that
        // line fall inside.
        AABB area = player.getBoundingBox().expandTowards(look.scale(SELECTED_RANGE)).inflate(3.0D);
        List<Mob> candidates = player.level().getEntitiesOfClass(Mob.class, area, pet -> pet.isAlive() && TameHelper.isOwner(pet, player));
        Mob best = null;
        double bestScore = Double.MAX_VALUE;
        for (Mob pet : candidates) {
            // Aims at the pet's mid-height rather than its feet.
            Vec3 toPet = pet.position().add(0.0D, pet.getBbHeight() * 0.5D, 0.0D).subtract(eye);
            double forward = toPet.dot(look);
            // Pets behind the player or farther along the view than the range are skipped.
            if (forward <= 0.0D || forward > SELECTED_RANGE) continue;
            // Squared sideways distance from the view line by Pythagoras; clamped because rounding
            // can make it slightly negative.
            double sideSq = Math.max(0.0D, toPet.lengthSqr() - forward * forward);
            // Hit radius grows with width but is at least 1: width 0.6 gives 0.45 + 0.75 = 1.2,
            // while width 0.2 gives 0.9 and is raised to 1.0.
            double radius = Math.max(1.0D, pet.getBbWidth() * 0.75D + 0.75D);
            if (sideSq > radius * radius) continue;
            // Sideways offset dominates: a pet 0.5 off-line and 10 ahead scores 0.25 * 8 + 0.2 =
            // 2.2, losing to one 0.2 off-line and 20 ahead at 0.32 + 0.4 = 0.72.
            double score = sideSq * 8.0D + forward * 0.02D;
            if (score < bestScore) { bestScore = score; best = pet; }
        }
        return best == null ? List.of() : List.of(best);
    }

    private static List<Mob> uuidPet(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        UUID uuid;
        try {
            // A malformed UUID sends a failure and yields an empty list, so applyTier still runs
            // and reports 0 pets.
            uuid = UUID.fromString(StringArgumentType.getString(context, "uuid"));
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.literal("Invalid UUID."));
            return List.of();
        }
        // Looks through every level, but only finds loaded entities.
        for (ServerLevel world : source.getServer().getAllLevels()) {
            Entity entity = world.getEntity(uuid);
            if (entity instanceof Mob mob && mob.isAlive() && TameHelper.isOwner(mob, player)) return List.of(mob);
        }
        source.sendFailure(Component.literal("No loaded owned pet found with that UUID."));
        return List.of();
    }

    private static int applyTier(CommandSourceStack source, List<Mob> pets, int tier) {
        // Tier 1 means no completed tasks and tier 4 means three, capped at TASK_COUNT and never
        // below zero.
        int completedTasks = Math.max(0, Math.min(PetUpgradeTasks.TASK_COUNT, tier - 1));
        int changed = 0;
        for (Mob pet : pets) {
            PetUpgradeTasks.setCompletedTasks(pet, completedTasks);
            TameHelper.applyAllEquipmentStats(pet);
            pet.setPersistenceRequired();
            changed++;
        }
        // Copied into an effectively final variable so the message lambda can read it.
        int finalChanged = changed;
        source.sendSuccess(() -> Component.literal("Set Tame Every Mob tier " + tier + " on " + finalChanged + " pet(s)."), true);
        // The count of changed pets is the command's result value.
        return changed;
    }
}
