/*
 * Registers four Fabric player callbacks that turn item use, melee hits, entity right-clicks and
 * block right-clicks into this mod's taming, feeding, collar, armor, riding, pocket-storage and
 * mob-control-menu actions. The listeners exist only after register() has run. The entity-use
 * listener tests its cases in a fixed priority order and returns at the first match, so an earlier
 * rule hides a later one for the same item. Each matched case changes the world only on the server
 * but returns a non-PASS result on both sides, so vanilla handling is skipped everywhere. The
 * private helpers decide what counts as pet food, how much it heals, and which stacks are armor.
 */
package de.brarirex.tameeverymob.event;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.screen.MobControlScreenHandler;
import de.brarirex.tameeverymob.screen.MobMenuOpener;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameBaits;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Holds only static registration and helper logic; the private constructor prevents instances.
 */
public final class ModEvents {
    private ModEvents() {}

    /**
     * Attaches the four listeners; each one inspects the stack in the interacting hand and returns
     * PASS when nothing here applies.
     */
    public static void register() {
        // Right-click in the air: a behavior controller opens the global mob menu when sneaking
        // and the pet selector otherwise, while the upgrade controller always opens the selector
        // in upgrade mode.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            ItemStack stack = player.getItemInHand(hand);

            if (isBehaviorController(stack)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    if (player.isShiftKeyDown()) {
                        MobMenuOpener.openGlobalMobMenu(serverPlayer);
                    } else {
                        MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_BEHAVIOR);
                    }
                }
                // Both results are non-PASS, so later listeners and the item's own use do not run;
                // the server variant is chosen only on the logical server.
                return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
            }

            if (stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_UPGRADES);
                }
                return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
            }

            // PASS leaves every other item to other listeners and to its normal use.
            return InteractionResult.PASS;
        });

        // Every melee hit a server player lands on a living entity sends that player's owned pets
        // within 24 blocks after the target. PASS lets the attack itself continue normally.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (!world.isClientSide() && player instanceof ServerPlayer && entity instanceof LivingEntity target) {
                TameHelper.commandNearbyOwnedPets(player, target, 24.0);
            }

            return InteractionResult.PASS;
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);

            // Duplicate clones absorb the click on both sides, so no taming, menu or vanilla
            // interaction can reach them.
            if (TameHelper.isDuplicateClone(entity)) {
                return InteractionResult.SUCCESS;
            }

            // Sneaking with a controller opens the global menu whatever entity is clicked, before
            // any taming or pet check is made.
            if (isBehaviorController(stack) && player.isShiftKeyDown()) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openGlobalMobMenu(serverPlayer);
                }

                return InteractionResult.SUCCESS;
            }

            // A click on any dragon hitbox part resolves to the parent dragon, so bait works on
            // every segment.
            EnderDragon dragon = dragonTarget(entity);

            if (dragon != null && !TameHelper.isTamed(dragon) && TameBaits.isValidBait(dragon.getType(), stack)) {
                if (!world.isClientSide()) {
                    // Eligibility is read before the attempt and decides whether the bait is used.
                    // When canAttempt is false the stack stays untouched even though
                    // tryTameWithBait is still called.
                    boolean canAttempt = TameHelper.canAttemptEnderDragonTaming(player);
                    TameHelper.tryTameWithBait(player, dragon, stack);

                    if (canAttempt && !player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            // Boss bait is spent only when the mini-boss pet is actually created and the player is
            // not in instabuild mode.
            if (MiniBossHelper.isBossTarget(entity) && !TameHelper.isTamed(entity) && MiniBossHelper.isValidBossBait(entity, stack)) {
                if (!world.isClientSide()) {
                    boolean success = MiniBossHelper.tryCreateMiniBossPet(player, entity, stack);

                    if (success && !player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            // Ordinary taming spends one bait on every attempt, successful or not, except in
            // instabuild mode.
            if (entity instanceof Mob mob && !TameHelper.isTamed(mob) && TameBaits.isValidBait(mob.getType(), stack)) {
                if (!world.isClientSide()) {
                    TameHelper.tryTameWithBait(player, mob, stack);

                    if (!player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            // Owned pets fed an accepted food are healed. This check runs before the equipment,
            // pocket and controller checks, so a food item is never treated as anything else on an
            // owned pet.
            if (entity instanceof LivingEntity living && TameHelper.isOwner(entity, player) && isPetFood(living, stack)) {
                if (!world.isClientSide()) {
                    healTamedMob(player, living, stack);
                }

                return InteractionResult.SUCCESS;
            }

            // The Instant Pet Upgrade never leaves the stack. In creative, a plain click raises
            // the level by one and a sneak-click jumps straight to TASK_COUNT; for example,
            // oldLevel 1 becomes min(TASK_COUNT, 2).
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && stack.is(ModItems.INSTANT_PET_UPGRADE)) {
                if (!world.isClientSide()) {
                    // Outside creative the player only gets a message, and no upgrade is applied.
                    if (!player.isCreative()) {
                        PlayerMessageCompat.send(player, Component.literal("Instant Pet Upgrade is Creative-only."), true);
                    } else {
                        int oldLevel = PetUpgradeTasks.completedTasks(mob);
                        int newLevel = player.isShiftKeyDown() ? PetUpgradeTasks.TASK_COUNT : Math.min(PetUpgradeTasks.TASK_COUNT, oldLevel + 1);
                        PetUpgradeTasks.setCompletedTasks(mob, newLevel);

                        // The particle spread scales with the mob's bounding box, so the burst
                        // roughly covers small and large pets alike.
                        if (world instanceof ServerLevel serverWorld) {
                            serverWorld.sendParticles(
                                    ParticleTypes.END_ROD,
                                    mob.getX(),
                                    mob.getY(0.7),
                                    mob.getZ(),
                                    18,
                                    mob.getBbWidth() * 0.45,
                                    mob.getBbHeight() * 0.35,
                                    mob.getBbWidth() * 0.45,
                                    0.03
                            );
                        }

                        // The completion text appears once newLevel has reached TASK_COUNT, which
                        // includes a sneak-click on a pet that was already complete.
                        PlayerMessageCompat.send(player, Component.literal(newLevel >= PetUpgradeTasks.TASK_COUNT
                                ? "All upgrade tasks completed for " + mob.getName().getString() + "."
                                : "Unlocked upgrade level " + newLevel + " for " + mob.getName().getString() + "."), true);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            // Cursed collars go only on the player's own pets; applyCursedCollar handles refusal
            // and consumption.
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && stack.is(ModItems.CURSED_COLLAR)) {
                if (!world.isClientSide()) {
                    applyCursedCollar(player, mob, stack);
                }

                return InteractionResult.SUCCESS;
            }

            // Pet-equipment items are intercepted with a hint and not consumed, so equipping them
            // is left to the upgrade controller's menu.
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && ModItems.isPetEquipmentItem(stack)) {
                if (!world.isClientSide()) {
                    PlayerMessageCompat.send(player, Component.literal("Use the blue Mob Upgrade Controller to equip upgrades."), true);
                }

                return InteractionResult.SUCCESS;
            }

            // Pocket storage is tried on any Mob, owned or not; tryStore alone decides whether the
            // mob is taken.
            if (stack.getItem() instanceof MobPocketItem pocket && entity instanceof Mob mob) {
                if (!world.isClientSide()) {
                    pocket.tryStore(stack, player, mob);
                }

                return InteractionResult.SUCCESS;
            }

            // Armor pieces go onto owned pets through tryEquipArmor, which refuses occupied slots.
            if (entity instanceof LivingEntity living && TameHelper.isOwner(entity, player) && isArmorEquipment(stack)) {
                if (!world.isClientSide()) {
                    tryEquipArmor(player, living, stack);
                }

                return InteractionResult.SUCCESS;
            }

            // A non-sneaking behavior controller on an owned Mob opens that pet's own behavior
            // menu instead of the selector.
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && isBehaviorController(stack)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openMobMenu(serverPlayer, mob, MobControlScreenHandler.MODE_BEHAVIOR);
                }

                return InteractionResult.SUCCESS;
            }

            // The upgrade controller on an owned Mob opens that pet's upgrade menu directly.
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openMobMenu(serverPlayer, mob, MobControlScreenHandler.MODE_UPGRADES);
                }

                return InteractionResult.SUCCESS;
            }

            // An empty, non-sneaking hand mounts an owned pet that has the ride upgrade. A pet
            // that is already carrying someone is refused, and a false return from startRiding is
            // reported as lack of space.
            if (entity instanceof Mob mob && TameHelper.isOwner(mob, player) && TameHelper.hasRideMobsUpgrade(mob) && stack.isEmpty() && !player.isShiftKeyDown()) {
                if (!world.isClientSide()) {
                    if (mob.isVehicle()) {
                        PlayerMessageCompat.send(player, Component.literal("This pet is already being ridden."), true);
                    } else if (player.startRiding(mob, true, false)) {
                        PlayerMessageCompat.send(player, Component.literal(mob.getName().getString() + " is under your control: WASD to move, left-click an aimed mob to attack, sneak to dismount."), true);
                    } else {
                        PlayerMessageCompat.send(player, Component.literal("There is not enough space to ride this pet."), true);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            // Anything that is not a controller falls through to vanilla. The cases left here are
            // controllers used on entities the player does not own.
            if (!isBehaviorController(stack) && !stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                return InteractionResult.PASS;
            }

            if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                // The selector opens in the mode that matches the controller type, so unowned
                // clicks still lead to the player's own pets.
                int selectorMode = stack.is(ModItems.MOB_UPGRADE_CONTROLLER)
                        ? MobControlScreenHandler.MODE_SELECT_UPGRADES
                        : MobControlScreenHandler.MODE_SELECT_BEHAVIOR;
                MobMenuOpener.openPetSelector(serverPlayer, selectorMode);
            }

            return InteractionResult.SUCCESS;
        });

        // Right-clicking a block gives controllers the same menus as right-clicking the air, and
        // lets a sneaking player release a pocketed mob.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);

            if (isBehaviorController(stack)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    if (player.isShiftKeyDown()) {
                        MobMenuOpener.openGlobalMobMenu(serverPlayer);
                    } else {
                        MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_BEHAVIOR);
                    }
                }

                return InteractionResult.SUCCESS;
            }

            if (stack.is(ModItems.MOB_UPGRADE_CONTROLLER)) {
                if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    MobMenuOpener.openPetSelector(serverPlayer, MobControlScreenHandler.MODE_SELECT_UPGRADES);
                }

                return InteractionResult.SUCCESS;
            }

            if (stack.getItem() instanceof MobPocketItem pocket) {
                // Without sneaking the pocket item passes, so doors, chests and other block
                // interactions still work while holding it.
                if (!player.isShiftKeyDown()) {
                    return InteractionResult.PASS;
                }

                if (!world.isClientSide()) {
                    // The mob is released in the block next to the clicked face; clicking the top
                    // face of a block at y=64 places it at y=65.
                    pocket.tryRelease(stack, player, world, hitResult.getBlockPos().relative(hitResult.getDirection()));
                }

                return InteractionResult.SUCCESS;
            }

            return InteractionResult.PASS;
        });
    }

    /**
     * Both items act as the same behavior controller in every listener.
     */
    private static boolean isBehaviorController(ItemStack stack) {
        return stack.is(ModItems.MOB_BEHAVIOR_CONTROLLER) || stack.is(ModItems.MOB_CONTROL_WHISTLE);
    }

    /**
     * Returns the dragon for the dragon itself or any of its parts, and null for everything else,
     * which skips the dragon branch.
     */
    private static EnderDragon dragonTarget(Entity entity) {
        if (entity instanceof EnderDragon dragon) {
            return dragon;
        }

        if (entity instanceof EnderDragonPart part) {
            return part.parentMob;
        }

        return null;
    }

    /**
     * Empty hands never count. Golden Pet Apples and Healing Treats suit every pet, and monster
     * pets also take Monster Meat plus their species food.
     */
    private static boolean isPetFood(LivingEntity living, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        if (stack.is(ModItems.GOLDEN_PET_APPLE) || stack.is(ModItems.HEALING_TREAT)) {
            return true;
        }

        if (isMonsterPet(living)) {
            return stack.is(ModItems.MONSTER_MEAT) || isMobSpecificFood(living, stack);
        }

        // Non-monster pets refuse Monster Meat before the species rules run, even for types such
        // as pig that accept any item with a food component.
        if (stack.is(ModItems.MONSTER_MEAT)) {
            return false;
        }

        return isMobSpecificFood(living, stack);
    }

    /**
     * Vanilla breeding food for Animals wins first. The remaining types are matched by registry
     * path only, so the namespace is ignored and the default case accepts nothing.
     */
    private static boolean isMobSpecificFood(LivingEntity living, ItemStack stack) {
        if (living instanceof Animal animal && animal.isFood(stack)) {
            return true;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType()).getPath();

        return switch (path) {
            case "iron_golem" -> isAny(stack, Items.IRON_INGOT, Items.IRON_BLOCK, Items.POPPY);
            case "snow_golem" -> isAny(stack, Items.SNOWBALL, Items.SNOW_BLOCK, Items.CARVED_PUMPKIN, Items.PUMPKIN);
            case "enderman" -> isAny(stack, Items.CHORUS_FRUIT, Items.ENDER_PEARL, Items.ENDER_EYE);
            case "slime" -> isAny(stack, Items.SLIME_BALL);
            case "magma_cube" -> isAny(stack, Items.SLIME_BALL, Items.MAGMA_CREAM);
            case "blaze" -> isAny(stack, Items.BLAZE_POWDER, Items.BLAZE_ROD);
            case "ghast" -> isAny(stack, Items.GHAST_TEAR);
            case "strider" -> isAny(stack, Items.WARPED_FUNGUS, Items.WARPED_FUNGUS_ON_A_STICK);
            case "chicken", "parrot" -> isSeed(stack) || stack.is(Items.WHEAT);
            case "bee" -> isAny(stack, Items.HONEYCOMB, Items.HONEY_BOTTLE);
            // Pigs accept any stack that carries a FOOD component, whatever the item.
            case "pig" -> stack.get(DataComponents.FOOD) != null;
            case "wolf", "cat", "ocelot", "fox", "polar_bear" -> isMeatOrFish(stack);
            case "horse", "donkey", "mule", "llama", "trader_llama", "camel" -> isAny(stack, Items.WHEAT, Items.HAY_BLOCK, Items.APPLE, Items.GOLDEN_APPLE, Items.CARROT, Items.GOLDEN_CARROT);
            case "rabbit" -> isAny(stack, Items.CARROT, Items.GOLDEN_CARROT, Items.DANDELION);
            case "turtle" -> isAny(stack, Items.SEAGRASS);
            case "frog" -> isAny(stack, Items.SLIME_BALL);
            case "axolotl", "dolphin", "cod", "salmon", "tropical_fish", "pufferfish" -> isFishFood(stack);
            default -> false;
        };
    }

    private static boolean isSeed(ItemStack stack) {
        return isAny(stack, Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.TORCHFLOWER_SEEDS);
    }

    private static boolean isFishFood(ItemStack stack) {
        return isAny(stack, Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH, Items.KELP);
    }

    /**
     * Carnivore food is every fish-food item, including kelp, plus raw and cooked common meats and
     * rotten flesh.
     */
    private static boolean isMeatOrFish(ItemStack stack) {
        return isFishFood(stack) || isAny(stack,
                Items.BEEF, Items.COOKED_BEEF,
                Items.CHICKEN, Items.COOKED_CHICKEN,
                Items.MUTTON, Items.COOKED_MUTTON,
                Items.PORKCHOP, Items.COOKED_PORKCHOP,
                Items.RABBIT, Items.COOKED_RABBIT,
                Items.ROTTEN_FLESH);
    }

    /**
     * A linear scan that stops at the first match; with no items it returns false.
     */
    private static boolean isAny(ItemStack stack, Item... items) {
        for (Item item : items) {
            if (stack.is(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Monster subclasses and mini-boss pets follow the monster feeding rules; every other pet
     * follows the normal rules.
     */
    private static boolean isMonsterPet(LivingEntity living) {
        return living instanceof Monster || TameHelper.isMiniBossPet(living);
    }

    /**
     * Heals an owned pet with the held item. A Golden Pet Apple skips both food-rule refusals and
     * the full-health refusal, and always grants the effects. Other items are refused at full
     * health and are not consumed when refused.
     */
    private static void healTamedMob(Player player, LivingEntity living, ItemStack heldStack) {
        boolean goldenApple = heldStack.is(ModItems.GOLDEN_PET_APPLE);
        boolean monsterPet = isMonsterPet(living);

        if (!goldenApple && monsterPet && !isPetFood(living, heldStack)) {
            PlayerMessageCompat.send(player, Component.literal("This monster pet wants Monster Meat or a Golden Pet Apple."), true);
            return;
        }

        if (!goldenApple && !monsterPet && heldStack.is(ModItems.MONSTER_MEAT)) {
            PlayerMessageCompat.send(player, Component.literal("Normal pets do not eat Monster Meat."), true);
            return;
        }

        float max = living.getMaxHealth();
        float oldHealth = living.getHealth();
        // For the apple, amount equals max health, so any damaged pet is restored to full.
        float amount = healAmountForPet(living, heldStack, max);

        if (goldenApple) {
            living.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 120, 0, true, true, true));
            living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 5, 1, true, true, true));

            if (oldHealth < max) {
                living.setHealth(Math.min(max, oldHealth + amount));
            }
        } else {
            if (amount <= 0f || oldHealth >= max) {
                PlayerMessageCompat.send(player, Component.literal("This pet is already fully healed."), true);
                return;
            }

            // Health is capped at max; for example, max 20, health 15 and Monster Meat worth 10
            // gives min(20, 25) = 20.
            living.setHealth(Math.min(max, oldHealth + amount));
        }

        // The item is used up only after a heal or apple effect has been applied, and never in
        // instabuild mode.
        if (!player.getAbilities().instabuild) {
            heldStack.shrink(1);
        }

        // Golden apples get twice as many heart particles (16 against 8) and a higher eating-sound
        // pitch.
        if (living.level() instanceof ServerLevel serverWorld) {
            serverWorld.sendParticles(
                    ParticleTypes.HEART,
                    living.getX(),
                    living.getY(0.8),
                    living.getZ(),
                    goldenApple ? 16 : 8,
                    0.35,
                    0.35,
                    0.35,
                    0.03
            );
            serverWorld.playSound(null, living.getX(), living.getY(), living.getZ(),
                    SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 0.7f, goldenApple ? 1.45f : 1.2f);
        }

        PlayerMessageCompat.send(player, Component.literal((goldenApple ? "Golden Pet Apple used on " : "Healed ") + living.getName().getString() + "."), true);

        if (player instanceof ServerPlayer serverPlayer) {
            // The heal_pet advancement is granted on every successful feeding, not only the first.
            ModAdvancements.grant(serverPlayer, "heal_pet");
        }
    }

    /**
     * Returns health points, with many values written as hearts times two. Named items are checked
     * before the generic food test, so a Ghast Tear heals 8 while bread, which only has a food
     * component, heals 4.
     */
    private static float healAmountForPet(LivingEntity living, ItemStack stack, float maxHealth) {
        if (stack.is(ModItems.GOLDEN_PET_APPLE)) return maxHealth;
        if (stack.is(ModItems.MONSTER_MEAT)) return 5f * 2f;
        if (stack.is(ModItems.HEALING_TREAT)) return 3f * 2f;
        if (stack.is(Items.IRON_BLOCK)) return 8f * 2f;
        if (stack.is(Items.IRON_INGOT)) return 3f * 2f;
        if (stack.is(Items.POPPY)) return 3f;
        if (stack.is(Items.SNOW_BLOCK)) return 4f * 2f;
        if (stack.is(Items.SNOWBALL)) return 3f;
        if (stack.is(Items.HONEY_BOTTLE)) return 5f;
        if (stack.is(Items.HONEYCOMB)) return 4f;
        if (stack.is(Items.GHAST_TEAR)) return 4f * 2f;
        if (stack.is(Items.BLAZE_ROD)) return 3.5f * 2f;
        if (stack.is(Items.BLAZE_POWDER)) return 2.5f * 2f;
        if (stack.is(Items.MAGMA_CREAM)) return 3f * 2f;
        if (stack.is(Items.ENDER_EYE)) return 3f * 2f;
        if (stack.is(Items.CHORUS_FRUIT) || stack.is(Items.ENDER_PEARL)) return 2.5f * 2f;

        if (stack.get(DataComponents.FOOD) != null) {
            return 2f * 2f;
        }

        // Items with no food component and no listed value fall back to ModItems.healAmount,
        // raised to at least 4.
        return Math.max(4f, ModItems.healAmount(stack, maxHealth));
    }

    /**
     * A second collar is refused and not consumed. Otherwise the flag is set, one item is used
     * (except in instabuild), and effects, a message and an advancement follow.
     */
    private static void applyCursedCollar(Player player, Mob mob, ItemStack heldStack) {
        if (TameHelper.hasCursedCollar(mob)) {
            PlayerMessageCompat.send(player, Component.literal("This pet already has a Cursed Collar."), true);
            return;
        }

        TameHelper.setCursedCollar(mob, true);

        if (!player.getAbilities().instabuild) {
            heldStack.shrink(1);
        }

        if (mob.level() instanceof ServerLevel serverWorld) {
            serverWorld.sendParticles(
                    ParticleTypes.SOUL_FIRE_FLAME,
                    mob.getX(),
                    mob.getY(0.8),
                    mob.getZ(),
                    16,
                    0.35,
                    0.35,
                    0.35,
                    0.02
            );
            serverWorld.playSound(null, mob.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 0.8f, 0.75f);
        }

        PlayerMessageCompat.send(player, Component.literal("Cursed Collar equipped: dark combat boost active."), true);

        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, "cursed_collar");
        }
    }

    /**
     * Picks the lowest slot from 1 to 4 that is empty and accepts this equipment type, where 0
     * means none was found. It stores a one-item copy and reduces the held stack by one regardless
     * of game mode.
     */
    private static void applyPetEquipment(Player player, Mob mob, ItemStack heldStack) {
        PetEquipmentType equipment = ModItems.getPetEquipmentType(heldStack);
        int slot = 0;

        for (int candidate = 1; candidate <= 4; candidate++) {
            if (TameHelper.getPetEquipment(mob, candidate) == PetEquipmentType.NONE
                    && TameHelper.canAddPetEquipment(mob, equipment, candidate)) {
                slot = candidate;
                break;
            }
        }

        if (slot == 0) {
            PlayerMessageCompat.send(player, Component.literal("Open the Mob Control menu to equip this, or unlock/free a valid equipment slot."), true);
            return;
        }

        TameHelper.setPetEquipment(mob, slot, equipment, heldStack.copyWithCount(1));
        heldStack.shrink(1);
        PlayerMessageCompat.send(player, Component.literal("Equipped " + equipment.label() + " in slot " + slot + "."), true);

        if (mob.level() instanceof ServerLevel serverWorld) {
            serverWorld.sendParticles(
                    ParticleTypes.ENCHANT,
                    mob.getX(),
                    mob.getY(0.8),
                    mob.getZ(),
                    12,
                    0.35,
                    0.35,
                    0.35,
                    0.02
            );
        }
    }

    /**
     * Only head, chest, legs and feet slots count as armor; stacks without an equippable component
     * or meant for other slots do not.
     */
    private static boolean isArmorEquipment(ItemStack stack) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);

        if (equippable == null) {
            return false;
        }

        EquipmentSlot slot = equippable.slot();

        return slot == EquipmentSlot.HEAD
                || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS
                || slot == EquipmentSlot.FEET;
    }

    /**
     * Puts one copy of the held armor into the slot its equippable component names, falling back
     * to CHEST when the component is absent. An occupied slot is refused so worn armor is never
     * replaced or lost.
     */
    private static void tryEquipArmor(Player player, LivingEntity living, ItemStack heldStack) {
        Equippable equippable = heldStack.get(DataComponents.EQUIPPABLE);
        EquipmentSlot slot = equippable == null ? EquipmentSlot.CHEST : equippable.slot();
        ItemStack current = living.getItemBySlot(slot);

        if (!current.isEmpty()) {
            PlayerMessageCompat.send(player, Component.literal("This armor slot is already used."), true);
            return;
        }

        // The pet gets a separate single-item copy, and the player's stack then loses one item
        // unless in instabuild mode.
        ItemStack armorCopy = heldStack.copy();
        armorCopy.setCount(1);
        living.setItemSlot(slot, armorCopy);

        if (!player.getAbilities().instabuild) {
            heldStack.shrink(1);
        }

        PlayerMessageCompat.send(player, Component.literal("Equipped armor on tamed mob."), true);
    }
}
