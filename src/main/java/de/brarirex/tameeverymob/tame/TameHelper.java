/*
 * Static helper behind the pet system: it reads and writes per-entity taming state through the
 * TameDataHolder accessors, and uses that state for taming attempts, equipment, upgrade checks,
 * combat targeting and bulk owner commands. Nearly every getter and setter first passes isTamed,
 * which needs the tamed flag, the pet marker, the TAMING_SOURCE tag and an entity type in the
 * "minecraft" namespace; otherwise getters return defaults and setters do nothing. Equipment lives
 * as four typed slots with a stored damage number each, and applyAllEquipmentStats mirrors them
 * onto generated armour and sword stacks that the mob visibly wears. Taming has to happen first,
 * through tame, tameForOwnerUuid or copyBasicTamingData, before anything else sticks. The only
 * shared mutable state is the weak map that commandNearbyOwnedPets fills and
 * consumeCommandedDefensiveAssistTarget drains.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.LifeStoneItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static members; the private constructor blocks instances.
 */
public final class TameHelper {
    /**
     * Entity tag that inheritTamingFromNearbyParent checks; a baby that carries it is never
     * auto-tamed by a nearby tamed parent.
     */
    public static final String NO_AUTO_TAME_BABY_TAG = "tameeverymob:no_auto_baby_tame";
    /**
     * Written by markAsTameEveryMobPet, and isTameEveryMobPet needs an exact match, so entity data
     * already written with a different value would no longer count as a pet.
     */
    public static final String TAMING_SOURCE = "tameeverymob";

    /**
     * Maps a pet that was ordered to attack while in DEFENSIVE mode to the UUID of the ordered
     * target; consumeCommandedDefensiveAssistTarget removes the entry. Weak keys let the entry
     * drop once the mob object is no longer referenced anywhere else.
     */
    private static final Map<Mob, UUID> PENDING_DEFENSIVE_ASSIST_TARGETS = new WeakHashMap<>();

    /**
     * Vanilla advancement that tameeverymob$hasFreeTheEnd checks before an Ender Dragon may be
     * tamed.
     */
    private static final Identifier FREE_THE_END_ADVANCEMENT =
        Identifier.fromNamespaceAndPath("minecraft", "end/kill_dragon");

    private TameHelper() {
    }

    public static boolean isSupportedTameEveryMobEntity(Entity entity) {
        return entity != null && isSupportedTameEveryMobType(entity.getType());
    }

    /**
     * Only types registered under the "minecraft" namespace qualify; types from other namespaces
     * fail here, so isTamed and canBeTamed are false for them.
     */
    public static boolean isSupportedTameEveryMobType(EntityType<?> type) {
        if (type == null) {
            return false;
        }

        return "minecraft".equals(BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace());
    }

    /**
     * Both the pet marker and the exact source string are needed; an entity that doesn't implement
     * TameDataHolder is never a pet.
     */
    public static boolean isTameEveryMobPet(Entity entity) {
        if (!(entity instanceof TameDataHolder holder) || !isSupportedTameEveryMobEntity(entity)) {
            return false;
        }

        return holder.universalTaming$isTameEveryMobPet()
            && TAMING_SOURCE.equals(holder.universalTaming$getTamingSource());
    }

    /**
     * This is the gate used by almost every accessor below: a holder whose tamed flag is set but
     * whose marker or source is missing counts as untamed.
     */
    public static boolean isTamed(Entity entity) {
        return entity instanceof TameDataHolder holder && holder.universalTaming$isTamed() && isTameEveryMobPet(entity);
    }

    /**
     * Returns null for untamed entities, so a stale owner UUID left in the data of a
     * no-longer-valid pet is never handed out.
     */
    public static UUID getOwnerUuid(Entity entity) {
        if (!(entity instanceof TameDataHolder holder) || !isTamed(entity)) {
            return null;
        }

        return holder.universalTaming$getOwnerUuid();
    }

    /**
     * Duplicate clones never count as owned here, so owner-only paths such as getLoadedOwnedPets,
     * commandNearbyOwnedPets and isBeingRiddenByOwner skip them; isSameOwner below still groups
     * clones with their owner.
     */
    public static boolean isOwner(Entity entity, Player player) {
        UUID owner = getOwnerUuid(entity);
        return isTamed(entity) && !isDuplicateClone(entity) && owner != null && owner.equals(player.getUUID());
    }

    /**
     * Clones are included, unlike isOwner; a null ownerUuid gives false because UUID.equals(null)
     * is false.
     */
    public static boolean isSameOwner(Entity entity, UUID ownerUuid) {
        UUID owner = getOwnerUuid(entity);
        return isTamed(entity) && owner != null && owner.equals(ownerUuid);
    }


    /**
     * Reads the clone flag straight from the holder without the isTamed gate, as do the duplicate
     * getters and setters below.
     */
    public static boolean isDuplicateClone(Entity entity) {
        return entity instanceof TameDataHolder holder && holder.universalTaming$isDuplicateClone();
    }

    public static UUID getDuplicateSourceUuid(Entity entity) {
        return entity instanceof TameDataHolder holder ? holder.universalTaming$getDuplicateSourceUuid() : null;
    }

    public static int getDuplicateCooldown(Entity entity) {
        return entity instanceof TameDataHolder holder ? holder.universalTaming$getDuplicateCooldown() : 0;
    }

    public static void setDuplicateCooldown(Entity entity, int ticks) {
        if (entity instanceof TameDataHolder holder) {
            holder.universalTaming$setDuplicateCooldown(ticks);
        }
    }
    /**
     * Entities without taming data report true, so ordinary endermen are unaffected; only a tamed
     * holder can have the flag turned off through the setter.
     */
    public static boolean isEndermanBlockPickupEnabled(Entity entity) {
        return !(entity instanceof TameDataHolder holder) || holder.universalTaming$isEndermanBlockPickupEnabled();
    }

    public static void setEndermanBlockPickupEnabled(Entity entity, boolean enabled) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setEndermanBlockPickupEnabled(enabled);
    }

    /**
     * Untamed entities report FOLLOW, which also matches defaultBehaviorMode.
     */
    public static BehaviorMode getBehavior(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getBehaviorMode()
            : BehaviorMode.FOLLOW;
    }

    /**
     * Untamed entities report DEFENSIVE whatever their type, even though defaultCombatMode may
     * pick AGGRESSIVE at taming time.
     */
    public static CombatMode getCombat(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getCombatMode()
            : CombatMode.DEFENSIVE;
    }

    /**
     * Besides storing the mode, STAY sits a TamableAnimal and halts a Mob in place: path stopped,
     * forward and strafe input zeroed, horizontal velocity cleared while vertical velocity is kept
     * so the mob still falls. Leaving STAY clears the vanilla sit flag on TamableAnimal only;
     * other mobs just resume from the stored mode.
     */
    public static void setBehavior(Entity entity, BehaviorMode mode) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setBehaviorMode(mode);

        if (entity instanceof TamableAnimal tameable) {
            tameable.setOrderedToSit(mode == BehaviorMode.STAY);
        }
        if (entity instanceof Mob mob && mode == BehaviorMode.STAY) {
            mob.getNavigation().stop();
            mob.setZza(0.0F);
            mob.setXxa(0.0F);
            mob.setDeltaMovement(0.0, mob.getDeltaMovement().y, 0.0);
        }
    }

    public static void setCombat(Entity entity, CombatMode mode) {
        // AGGRESSIVE is refused before the tamed check when the mob has no way to attack (see
        // canUseAggressiveMode), and the previous mode stays in place.
        if (entity instanceof Mob mob && mode == CombatMode.AGGRESSIVE && !canUseAggressiveMode(mob)) {
            return;
        }
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setCombatMode(mode);
    }

    public static boolean isMiniBossPet(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder && holder.universalTaming$isMiniBossPet();
    }

    /**
     * Returns an empty string for anything that isn't a tamed mini-boss pet.
     */
    public static String getMiniBossType(Entity entity) {
        return isMiniBossPet(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getMiniBossType()
            : "";
    }

    /**
     * Sets the flag to true and stores the type; this method has no path that clears the flag.
     */
    public static void setMiniBossPet(Entity entity, String bossType) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setMiniBossPet(true);
        holder.universalTaming$setMiniBossType(bossType);
    }

    public static boolean hasCursedCollar(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder && holder.universalTaming$hasCursedCollar();
    }

    public static void setCursedCollar(Entity entity, boolean value) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setCursedCollar(value);
    }

    public static boolean isTeleportEnabled(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder && holder.universalTaming$isTeleportEnabled();
    }

    public static void setTeleportEnabled(Entity entity, boolean value) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        holder.universalTaming$setTeleportEnabled(value);
    }

    /**
     * Slot 1 getter; the slot 2 to 4 getters below follow the same rule and return NONE for
     * untamed entities.
     */
    public static PetEquipmentType getPetEquipment(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getPetEquipment()
            : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment2(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getPetEquipment2()
            : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment3(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getPetEquipment3()
            : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment4(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getPetEquipment4()
            : PetEquipmentType.NONE;
    }


    /**
     * Any slot number other than 2, 3 or 4, including 0, 5 or negatives, reads slot 1.
     */
    public static PetEquipmentType getPetEquipment(Entity entity, int slot) {
        return switch (slot) {
            case 2 -> getPetEquipment2(entity);
            case 3 -> getPetEquipment3(entity);
            case 4 -> getPetEquipment4(entity);
            default -> getPetEquipment(entity);
        };
    }

    /**
     * Type-only wrappers: each builds a default stack for the type through ModItems, so no
     * enchantments or damage from an existing item are carried in.
     */
    public static void setPetEquipment(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 1, equipment);
    }

    public static void setPetEquipment2(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 2, equipment);
    }

    public static void setPetEquipment3(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 3, equipment);
    }

    public static void setPetEquipment4(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 4, equipment);
    }

    public static void setPetEquipment(Entity entity, int slot, PetEquipmentType equipment) {
        setPetEquipment(entity, slot, equipment, ModItems.createPetEquipmentStack(equipment));
    }

    /**
     * The type is derived from the stack itself, so the stored type and the stack that supplies
     * enchantments and damage can't disagree.
     */
    public static void setPetEquipment(Entity entity, int slot, ItemStack sourceStack) {
        setPetEquipment(entity, slot, ModItems.getPetEquipmentType(sourceStack), sourceStack);
    }

    /**
     * Core equipment setter that every other overload ends in. It snapshots the rebuilt stacks for
     * all four slots, swaps in the new stack for the chosen slot, stores the type and its starting
     * damage, then regenerates the worn gear from the snapshot. If the giant level changed, it
     * starts the growth step on the server.
     */
    public static void setPetEquipment(Entity entity, int slot, PetEquipmentType equipment, ItemStack sourceStack) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }

        // Clamps into 1..4, e.g. slot 7 becomes 4 and slot 0 becomes 1, so the array index below
        // stays in range.
        slot = Math.max(1, Math.min(4, slot));
        // Taken before anything changes, because getPetEquipmentStack copies enchantments from the
        // currently worn head and main-hand items, and applyAllEquipmentStats clears and
        // regenerates those items. Taking it later would lose the enchantments of the untouched
        // slots.
        ItemStack[] preserved = entity instanceof Mob mobBeforeSet ? getStoredEquipmentStacks(mobBeforeSet) : null;
        // Recorded before the change so the growth check below can compare old and new giant
        // levels.
        int previousGiantLevel = entity instanceof Mob mobBeforeSet ? ContentUpgrades.giantLevel(mobBeforeSet) : 0;
        // A null or empty source yields a fresh default stack; otherwise a single-item copy is
        // used, so later changes to the caller's stack don't reach the pet.
        ItemStack replacement = sourceStack == null || sourceStack.isEmpty()
            ? ModItems.createPetEquipmentStack(equipment)
            : sourceStack.copyWithCount(1);

        if (preserved != null) {
            preserved[slot - 1] = replacement;
        }

        switch (slot) {
            case 2 -> holder.universalTaming$setPetEquipment2(equipment);
            case 3 -> holder.universalTaming$setPetEquipment3(equipment);
            case 4 -> holder.universalTaming$setPetEquipment4(equipment);
            default -> holder.universalTaming$setPetEquipment(equipment);
        }

        // Written straight to the holder rather than through setPetEquipmentDamage, so the value
        // isn't clamped to the type's durability; non-damageable stacks start at 0.
        holder.universalTaming$setPetEquipmentDamage(slot, initialEquipmentDamage(replacement));

        if (entity instanceof Mob mob) {
            applyAllEquipmentStats(mob, preserved);

            // Runs only server-side and only when the level actually moved, e.g. equipping a giant
            // item that lifts the level from 0 to 1 starts growth from 0.
            if (!mob.level().isClientSide() && previousGiantLevel != ContentUpgrades.giantLevel(mob)) {
                ContentUpgrades.beginGrowth(mob, previousGiantLevel);
            }
        }
    }

    /**
     * A negative damage value reads as 0.
     */
    private static int initialEquipmentDamage(ItemStack stack) {
        return stack == null || !stack.isDamageableItem() ? 0 : Math.max(0, stack.getDamageValue());
    }

    public static int getPetKillCount(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder ? holder.universalTaming$getPetKillCount() : 0;
    }

    public static void setPetKillCount(Entity entity, int value) {
        if (isTamed(entity) && entity instanceof TameDataHolder holder) {
            holder.universalTaming$setPetKillCount(value);
        }
    }

    /**
     * Returns the new total. For an untamed entity the read gives 0 and the write is skipped, so 1
     * is returned and nothing is stored.
     */
    public static int addPetKill(Entity entity) {
        int next = getPetKillCount(entity) + 1;
        setPetKillCount(entity, next);
        return next;
    }

    public static int getBondTicks(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder ? holder.universalTaming$getBondTicks() : 0;
    }

    public static void setBondTicks(Entity entity, int value) {
        if (isTamed(entity) && entity instanceof TameDataHolder holder) {
            holder.universalTaming$setBondTicks(value);
        }
    }

    public static int getRiddenTicks(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder ? holder.universalTaming$getRiddenTicks() : 0;
    }

    public static void setRiddenTicks(Entity entity, int value) {
        if (isTamed(entity) && entity instanceof TameDataHolder holder) {
            holder.universalTaming$setRiddenTicks(value);
        }
    }

    public static int getSpecialTaskProgress(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder ? holder.universalTaming$getSpecialTaskProgress() : 0;
    }

    public static void setSpecialTaskProgress(Entity entity, int value) {
        if (isTamed(entity) && entity instanceof TameDataHolder holder) {
            holder.universalTaming$setSpecialTaskProgress(value);
        }
    }

    /**
     * Negative amounts are clamped to 0, so this can only raise progress.
     */
    public static void addSpecialTaskProgress(Entity entity, int amount) {
        setSpecialTaskProgress(entity, getSpecialTaskProgress(entity) + Math.max(0, amount));
    }

    /**
     * Runs once every 20 ticks and adds 20 each time, so the counters stay in ticks: called every
     * tick for 100 ticks it fires 5 times and adds 100 bond ticks. The owner counts as nearby
     * within 32 blocks, compared on squared distance (1024). Riding is counted whenever the owner
     * is any passenger, whatever the distance.
     */
    public static void tickUpgradeTaskProgress(Mob mob, Player owner) {
        if (mob == null || owner == null || mob.tickCount % 20 != 0) {
            return;
        }

        boolean ownerNearby = mob.distanceToSqr(owner) <= 32.0 * 32.0;
        if (ownerNearby) {
            setBondTicks(mob, getBondTicks(mob) + 20);
        }

        if (mob.getPassengers().contains(owner)) {
            setRiddenTicks(mob, getRiddenTicks(mob) + 20);
        }

        if (ownerNearby) {
            // Reports the same 20-tick step to PetUpgradeTasks, and only while the owner is
            // nearby.
            PetUpgradeTasks.recordTick(mob, 20, 0, 0);
        }
    }

    /**
     * The extra slots unlock through PetUpgradeTasks.isUnlocked; slot 1 has no unlock check
     * anywhere in this class.
     */
    public static boolean isSecondEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 2);
    }

    public static boolean isThirdEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 3);
    }

    public static boolean isFourthEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 4);
    }

    /**
     * True if any of the four slots holds the type. Because empty and untamed slots read NONE,
     * asking for NONE returns true whenever a slot is empty.
     */
    public static boolean hasEquipment(Entity entity, PetEquipmentType type) {
        return getPetEquipment(entity) == type
            || getPetEquipment2(entity) == type
            || getPetEquipment3(entity) == type
            || getPetEquipment4(entity) == type;
    }

    public static boolean hasMeleeAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.MELEE_ATTACK);
    }

    public static boolean hasAnimalHunterUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ANIMAL_HUNTER);
    }

    public static boolean hasEggAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.EGG_ATTACK);
    }

    public static boolean hasFireAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.FIRE_ATTACK);
    }

    public static boolean hasEternalStingerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ETERNAL_STINGER);
    }

    public static boolean hasRideMobsUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.RIDE_MOBS);
    }

    public static boolean hasBossPowerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.BOSS_POWER);
    }

    public static boolean hasRegenerationUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.REGENERATION);
    }

    public static boolean hasSunShieldUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SUN_SHIELD);
    }

    public static boolean hasExplosionRecoverUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.EXPLOSION_RECOVER);
    }

    public static boolean hasScaryCreeperUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SCARY_CREEPER);
    }

    public static boolean hasRoarerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ROARER);
    }

    public static boolean hasWaterBreathingUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.WATER_BREATHING);
    }

    public static boolean hasDuplicateUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.DUPLICATE);
    }

    /**
     * Highest tier among slots whose type belongs to the family, e.g. tier 1 in slot 1 and tier 3
     * in slot 4 gives 3; no matching slot gives 0.
     */
    private static int getTieredUpgradeLevel(Entity entity, String familyId) {
        int level = 0;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType type = getPetEquipment(entity, slot);
            if (type.familyId().equals(familyId)) {
                level = Math.max(level, type.tier());
            }
        }
        return level;
    }

    public static int getLifeStealTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "life_steal");
    }

    public static int getCriticalStrikeTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "critical_strike");
    }

    public static int getMultiShotTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "multi_shot");
    }

    public static int getLootCollectorTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "loot_collector");
    }

    public static int getLastStandTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "last_stand");
    }

    public static int getPoisonAttackTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "poison_attack");
    }

    public static boolean hasShootAssistUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SHOOT_ASSIST);
    }

    public static int getLastStandCooldown(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder holder ? holder.universalTaming$getLastStandCooldown() : 0;
    }

    /**
     * Negative values are stored as 0.
     */
    public static void setLastStandCooldown(Entity entity, int ticks) {
        if (isTamed(entity) && entity instanceof TameDataHolder holder) {
            holder.universalTaming$setLastStandCooldown(Math.max(0, ticks));
        }
    }

    /**
     * Counts down by one per call and stops at 0.
     */
    public static void tickLastStandCooldown(Entity entity) {
        int current = getLastStandCooldown(entity);
        if (current > 0) {
            setLastStandCooldown(entity, current - 1);
        }
    }

    /**
     * True only if the first passenger is a player who owns this pet (so clones never qualify) and
     * the pet carries RIDE_MOBS.
     */
    public static boolean isBeingRiddenByOwner(Mob mob) {
        Entity passenger = mob == null ? null : mob.getFirstPassenger();
        return passenger instanceof Player player && isOwner(mob, player) && hasRideMobsUpgrade(mob);
    }

    /**
     * Counts swords even when broken; hasUsablePetSword below skips broken ones.
     */
    public static boolean hasPetSword(Entity entity) {
        return getPetEquipment(entity).isSword()
            || getPetEquipment2(entity).isSword()
            || getPetEquipment3(entity).isSword()
            || getPetEquipment4(entity).isSword();
    }

    public static boolean hasUsablePetSword(Entity entity) {
        return entity instanceof Mob mob
            && (hasUsablePetSword(mob, 1)
            || hasUsablePetSword(mob, 2)
            || hasUsablePetSword(mob, 3)
            || hasUsablePetSword(mob, 4));
    }

    private static boolean hasUsablePetSword(Mob mob, int slot) {
        return getPetEquipment(mob, slot).isSword() && !isPetEquipmentBroken(mob, slot);
    }

    /**
     * ANGRY_BIRD counts as direct melee alongside the melee upgrade and any unbroken sword.
     */
    public static boolean hasDirectPetMelee(Entity entity) {
        return hasMeleeAttackUpgrade(entity)
            || hasUsablePetSword(entity)
            || hasEquipment(entity, PetEquipmentType.ANGRY_BIRD);
    }

    /**
     * Starts from 2.0, or the MELEE_ATTACK value if equipped, and takes the maximum with every
     * unbroken sword's value. It then doubles for ANGRY_BIRD and halves for clones. E.g. base 2
     * and a sword of 7 gives 7, ANGRY_BIRD makes it 14, and a clone ends at 7.
     */
    public static float getBestPetAttackDamage(Entity entity) {
        float damage = hasMeleeAttackUpgrade(entity) ? PetEquipmentType.MELEE_ATTACK.value() : 2.0F;
        PetEquipmentType first = getPetEquipment(entity);
        PetEquipmentType second = getPetEquipment2(entity);
        PetEquipmentType third = getPetEquipment3(entity);
        PetEquipmentType fourth = getPetEquipment4(entity);

        if (entity instanceof Mob mob) {
            if (first.isSword() && !isPetEquipmentBroken(mob, 1)) {
                damage = Math.max(damage, first.value());
            }
            if (second.isSword() && !isPetEquipmentBroken(mob, 2)) {
                damage = Math.max(damage, second.value());
            }
            if (third.isSword() && !isPetEquipmentBroken(mob, 3)) {
                damage = Math.max(damage, third.value());
            }
            if (fourth.isSword() && !isPetEquipmentBroken(mob, 4)) {
                damage = Math.max(damage, fourth.value());
            }
        }

        if (hasEquipment(entity, PetEquipmentType.ANGRY_BIRD)) {
            damage *= 2.0F;
        }
        return isDuplicateClone(entity) ? damage * 0.5F : damage;
    }

    /**
     * Picks the unbroken sword with the highest value; the >= comparison hands ties to the later
     * slot, so equal swords in slots 1 and 3 yield slot 3. The result is rebuilt with main-hand
     * enchantments and stored damage.
     */
    public static ItemStack getBestPetWeaponStack(Mob mob) {
        if (mob == null) {
            return ItemStack.EMPTY;
        }

        int bestSlot = 0;
        float bestDamage = 0.0F;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType equipment = getPetEquipment(mob, slot);
            if (equipment.isSword() && !isPetEquipmentBroken(mob, slot) && equipment.value() >= bestDamage) {
                bestDamage = equipment.value();
                bestSlot = slot;
            }
        }

        return bestSlot == 0 ? ItemStack.EMPTY : getPetEquipmentStack(mob, bestSlot);
    }

    /**
     * The enchantment is resolved in the mob's own registry; an enchantment absent from it gives
     * 0, while lookupOrThrow throws if the mob has no enchantment registry at all.
     */
    public static int getBestPetSwordEnchantmentLevel(Mob mob, ResourceKey<Enchantment> enchantment) {
        ItemStack stack = getBestPetWeaponStack(mob);
        if (mob == null || stack.isEmpty() || enchantment == null) {
            return 0;
        }

        Registry<Enchantment> registry = mob.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        return registry.getOptional(enchantment)
            .map(registry::wrapAsHolder)
            .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
            .orElse(0);
    }

    /**
     * Checks run in this order: the pet must be tamed; NONE is always accepted, which allows
     * clearing a slot; then slot unlocks, slot range, epic-slot rules, the name requirement of
     * BEST_BODY, duplicates, conflicts with other slots, and finally type eligibility and the
     * content-size check.
     */
    public static boolean canAddPetEquipment(Mob mob, PetEquipmentType equipment, int slot) {
        if (!isTamed(mob)) {
            return false;
        }
        if (equipment == null || equipment == PetEquipmentType.NONE) {
            return true;
        }
        if (slot == 2 && !isSecondEquipmentSlotUnlocked(mob)) {
            return false;
        }
        if (slot == 3 && !isThirdEquipmentSlotUnlocked(mob)) {
            return false;
        }
        if (slot == 4 && !isFourthEquipmentSlotUnlocked(mob)) {
            return false;
        }
        // A slot outside 1..4 passes the unlock checks above and is rejected here.
        if (slot < 1 || slot > 4) {
            return false;
        }
        if (equipment.isEpic() && !EpicSlotRules.acceptsEpic(mob, slot)) {
            return false;
        }
        if (equipment == PetEquipmentType.BEST_BODY && !mob.hasCustomName()) {
            return false;
        }

        // Covers all four slots, including the target slot, so placing the same type again into
        // the slot that already holds it is refused.
        if (hasEquipment(mob, equipment)) {
            return false;
        }

        // Only the other slots are compared, so whatever is being replaced in the target slot
        // doesn't block the new item.
        for (int otherSlot = 1; otherSlot <= 4; otherSlot++) {
            if (otherSlot != slot && equipmentConflicts(getPetEquipment(mob, otherSlot), equipment)) {
                return false;
            }
        }

        return canUsePetEquipment(mob, equipment) && ContentUpgrades.fits(mob, equipment);
    }

    /**
     * Two pieces conflict if they are the same type, if the type declares the conflict, or if both
     * are armour or both are swords. E.g. armour in slot 1 blocks any armour in slot 2, whatever
     * its tier.
     */
    private static boolean equipmentConflicts(PetEquipmentType oldEquipment, PetEquipmentType newEquipment) {
        if (oldEquipment == null || oldEquipment == PetEquipmentType.NONE) {
            return false;
        }
        if (oldEquipment == newEquipment || oldEquipment.conflictsWith(newEquipment)) {
            return true;
        }
        if (oldEquipment.isArmour() && newEquipment.isArmour()) {
            return true;
        }
        return oldEquipment.isSword() && newEquipment.isSword();
    }

    /**
     * Decides by mob type, mostly by the registry path, which equipment a mob may carry. The
     * checks run in order and the first match decides; a type matched by none of the branches is
     * allowed only if it is armour and the mob can wear armour.
     */
    public static boolean canUsePetEquipment(Mob mob, PetEquipmentType equipment) {
        if (equipment == null || equipment == PetEquipmentType.NONE) {
            return true;
        }
        if (equipment.isGiant()) {
            return true;
        }
        if (equipment == PetEquipmentType.CHEAP_TRADER) {
            // Compared against the full id here, while the other branches compare the path only.
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString().equals("minecraft:villager");
        }
        if (equipment == PetEquipmentType.ANGRY_BIRD) {
            return ContentUpgrades.isBird(mob);
        }
        if (equipment == PetEquipmentType.MELEE_ATTACK) {
            return true;
        }
        if (equipment == PetEquipmentType.EGG_ATTACK) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("chicken");
        }
        if (equipment == PetEquipmentType.ANIMAL_HUNTER) {
            return canUseAggressiveMode(mob);
        }
        if (equipment == PetEquipmentType.FIRE_ATTACK) {
            return canUseAggressiveMode(mob);
        }
        if (equipment == PetEquipmentType.ETERNAL_STINGER) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("bee");
        }

        if (equipment == PetEquipmentType.REGENERATION) {
            return true;
        }

        if (equipment == PetEquipmentType.SUN_SHIELD) {
            return canUseSunShield(mob);
        }

        if (equipment == PetEquipmentType.EXPLOSION_RECOVER) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("creeper");
        }

        if (equipment == PetEquipmentType.SCARY_CREEPER) {
            return true;
        }

        if (equipment == PetEquipmentType.ROARER) {
            return canUseRoarer(mob);
        }

        // Offered only to mobs missing from the natural water-breather list below.
        if (equipment == PetEquipmentType.WATER_BREATHING) {
            return !canNaturallyBreatheUnderwater(mob);
        }

        if (equipment == PetEquipmentType.BOSS_POWER) {
            return isMiniBossPet(mob);
        }

        // A clone can't hold DUPLICATE, so clones can't be given the clone upgrade through this
        // check.
        if (equipment == PetEquipmentType.DUPLICATE) {
            return !isDuplicateClone(mob);
        }

        if (equipment.isLifeSteal()
            || equipment.isCriticalStrike()
            || equipment.isPoisonAttack()) {
            return canUseAggressiveMode(mob);
        }

        // The allowed types are ranged shooters, matched by registry path.
        if (equipment.isMultiShot()) {
            String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
            return path.equals("skeleton") || path.equals("wither_skeleton")
                || path.equals("stray") || path.equals("bogged") || path.equals("parched")
                || path.equals("pillager") || path.equals("blaze") || path.equals("ghast");
        }

        if (equipment == PetEquipmentType.SHOOT_ASSIST) {
            return canUseShootAssist(mob);
        }

        if (equipment.isLootCollector() || equipment.isLastStand()) {
            return true;
        }

        if (equipment == PetEquipmentType.BEST_BODY) {
            return mob.hasCustomName();
        }

        // Withheld from mobs that are already rideable, see isNormallyRideableMob.
        if (equipment == PetEquipmentType.RIDE_MOBS) {
            return !isNormallyRideableMob(mob);
        }

        if (equipment.isSword()) {
            return canUsePetSword(mob);
        }

        return equipment.isArmour() && canWearPetArmour(mob);
    }

    /**
     * A mob can fight if its type attacks on its own or if it carries melee, an unbroken sword,
     * ANGRY_BIRD or the egg attack. setCombat, the pet commands and both target finders all rely
     * on this.
     */
    public static boolean canUseAggressiveMode(Mob mob) {
        return canAttackWithoutUpgrade(mob)
            || hasDirectPetMelee(mob)
            || hasEggAttackUpgrade(mob);
    }

    /**
     * Every Animal passes the first check, so the path list only matters for the listed types that
     * aren't Animal subclasses.
     */
    public static boolean canUseRoarer(Mob mob) {
        if (mob == null) {
            return false;
        }
        if (mob instanceof Animal) {
            return true;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("wolf")
            || path.equals("fox")
            || path.equals("polar_bear")
            || path.equals("panda")
            || path.equals("dolphin")
            || path.equals("goat")
            || path.equals("hoglin")
            || path.equals("zoglin")
            || path.equals("ravager")
            || path.equals("llama")
            || path.equals("trader_llama");
    }

    /**
     * Matches by registry path only; canUsePetEquipment uses it to hide WATER_BREATHING from these
     * types.
     */
    public static boolean canNaturallyBreatheUnderwater(Entity entity) {
        if (entity == null) {
            return false;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath();
        return path.equals("guardian")
            || path.equals("elder_guardian")
            || path.equals("drowned")
            || path.equals("axolotl")
            || path.equals("dolphin")
            || path.equals("squid")
            || path.equals("glow_squid")
            || path.equals("cod")
            || path.equals("salmon")
            || path.equals("tropical_fish")
            || path.equals("pufferfish")
            || path.equals("tadpole")
            || path.equals("nautilus")
            || path.equals("zombie_nautilus");
    }

    public static boolean canUseShootAssist(Mob mob) {
        if (mob == null) {
            return false;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("skeleton")
            || path.equals("wither_skeleton")
            || path.equals("stray")
            || path.equals("bogged")
            || path.equals("parched")
            || path.equals("pillager")
            || path.equals("blaze")
            || path.equals("ghast")
            || path.equals("witch")
            || path.equals("snow_golem")
            || path.equals("shulker")
            || path.equals("breeze")
            || path.equals("drowned")
            || path.equals("guardian")
            || path.equals("elder_guardian");
    }

    /**
     * The class checks come first; the path list adds types those classes don't cover.
     * defaultCombatMode also uses this to pick AGGRESSIVE at taming time.
     */
    public static boolean canAttackWithoutUpgrade(Mob mob) {
        if (mob instanceof Monster
            || mob instanceof AbstractGolem
            || mob instanceof NeutralMob
            || mob instanceof Enderman) {
            return true;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("slime")
            || path.equals("magma_cube")
            || path.equals("wolf")
            || path.equals("fox")
            || path.equals("polar_bear")
            || path.equals("bee")
            || path.equals("dolphin")
            || path.equals("axolotl")
            || path.equals("llama")
            || path.equals("trader_llama")
            || path.equals("panda")
            || path.equals("goat")
            || path.equals("snow_golem")
            || path.equals("iron_golem")
            || path.equals("ghast");
    }

    /**
     * contains matches any path with the substring, e.g. "zombie_villager", "wither_skeleton" or
     * "skeleton_horse"; "zombified_piglin" doesn't contain "zombie", so it needs its own equals
     * entry.
     */
    public static boolean canWearPetArmour(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();

        return path.contains("zombie")
            || path.contains("skeleton")
            || path.equals("stray")
            || path.equals("bogged")
            || path.equals("parched")
            || path.equals("drowned")
            || path.equals("husk")
            || path.equals("piglin")
            || path.equals("piglin_brute")
            || path.equals("zombified_piglin");
    }

    /**
     * Used only to withhold RIDE_MOBS: horse-family classes plus a few other saddle-rideable
     * paths.
     */
    private static boolean isNormallyRideableMob(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return mob instanceof AbstractHorse
            || path.equals("camel")
            || path.equals("pig")
            || path.equals("strider")
            || path.equals("llama")
            || path.equals("trader_llama");
    }

    /**
     * Uses the same substring matching as canWearPetArmour, plus snow golems.
     */
    public static boolean canUseSunShield(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();

        return path.contains("zombie")
            || path.contains("skeleton")
            || path.equals("stray")
            || path.equals("bogged")
            || path.equals("parched")
            || path.equals("drowned")
            || path.equals("husk")
            || path.equals("snow_golem");
    }

    /**
     * Decides whether a sword is shown in the main hand; a sword on other mob types is stored but
     * never worn.
     */
    public static boolean canUsePetSword(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();

        return path.contains("zombie")
            || path.contains("skeleton")
            || path.equals("stray")
            || path.equals("bogged")
            || path.equals("parched")
            || path.equals("drowned")
            || path.equals("husk")
            || path.equals("piglin")
            || path.equals("piglin_brute")
            || path.equals("zombified_piglin")
            || path.equals("pillager")
            || path.equals("vindicator")
            || path.equals("evoker")
            || path.equals("witch")
            || path.equals("vex");
    }

    /**
     * Rebuilds the worn gear from stored data; does nothing for untamed mobs.
     */
    public static void applyAllEquipmentStats(Mob mob) {
        if (!isTamed(mob)) {
            return;
        }

        applyAllEquipmentStats(mob, getStoredEquipmentStacks(mob));
    }

    /**
     * Order matters: content upgrades are synchronized, earlier generated gear is stripped by its
     * name prefix, and then each slot's visual is generated again from the given stacks. With a
     * null array the slots get empty sources, so no enchantments or damage are copied. Marking the
     * mob persistent keeps an equipped pet from despawning naturally.
     */
    private static void applyAllEquipmentStats(Mob mob, ItemStack[] storedStacks) {
        ContentUpgrades.synchronize(mob);
        clearPetArmour(mob);
        clearPetWeapon(mob);

        for (int slot = 1; slot <= 4; slot++) {
            ItemStack source = storedStacks == null ? ItemStack.EMPTY : storedStacks[slot - 1];
            applyEquipmentVisual(mob, getPetEquipment(mob, slot), source);
        }
        mob.setPersistenceRequired();
    }

    /**
     * Ignores the type argument and rebuilds all four slots.
     */
    public static void applyEquipmentStats(Mob mob, PetEquipmentType ignored) {
        applyAllEquipmentStats(mob);
    }

    /**
     * Index slot - 1 holds the rebuilt stack for each slot; empty slots give ItemStack.EMPTY.
     */
    private static ItemStack[] getStoredEquipmentStacks(Mob mob) {
        ItemStack[] result = new ItemStack[4];
        for (int slot = 1; slot <= 4; slot++) {
            result[slot - 1] = getPetEquipmentStack(mob, slot);
        }
        return result;
    }

    /**
     * Rebuilds a slot's item from its type. Armour takes enchantments from the worn helmet, a
     * sword from the main hand, and the stored damage is then applied. The enchantments therefore
     * exist only on the worn generated pieces; other upgrade types come back unenchanted.
     */
    public static ItemStack getPetEquipmentStack(Mob mob, int slot) {
        PetEquipmentType equipment = getPetEquipment(mob, slot);
        ItemStack result = ModItems.createPetEquipmentStack(equipment);
        if (result.isEmpty()) {
            return ItemStack.EMPTY;
        }

        if (equipment.isArmour()) {
            copyEnchantments(mob.getItemBySlot(EquipmentSlot.HEAD), result);
        } else if (equipment.isSword()) {
            copyEnchantments(mob.getItemBySlot(EquipmentSlot.MAINHAND), result);
        }
        applyStoredDamage(mob, slot, result);
        return result;
    }

    public static int getPetEquipmentDamage(Entity entity, int slot) {
        return isTamed(entity) && entity instanceof TameDataHolder holder
            ? holder.universalTaming$getPetEquipmentDamage(slot)
            : 0;
    }

    /**
     * Clamps into 0..max-1, where max-1 marks the piece as broken. E.g. with durability 250, a
     * request of 300 stores 249, which is broken. Types without durability store 0.
     */
    public static void setPetEquipmentDamage(Entity entity, int slot, int damage) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder holder)) {
            return;
        }
        PetEquipmentType equipment = getPetEquipment(entity, slot);
        int max = equipment.maxDurability();
        if (max <= 0) {
            holder.universalTaming$setPetEquipmentDamage(slot, 0);
            return;
        }
        holder.universalTaming$setPetEquipmentDamage(slot, Math.max(0, Math.min(max - 1, damage)));
    }

    /**
     * Broken means damage has reached max-1, the highest value setPetEquipmentDamage stores; types
     * with no durability never break.
     */
    public static boolean isPetEquipmentBroken(Entity entity, int slot) {
        PetEquipmentType equipment = getPetEquipment(entity, slot);
        int max = equipment.maxDurability();
        return max > 0 && getPetEquipmentDamage(entity, slot) >= max - 1;
    }

    /**
     * The stored damage is clamped to the stack's own maximum minus one before it is put on the
     * stack.
     */
    private static void applyStoredDamage(Mob mob, int slot, ItemStack stack) {
        if (stack == null || stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }
        stack.setDamageValue(Math.max(0, Math.min(stack.getMaxDamage() - 1, getPetEquipmentDamage(mob, slot))));
    }

    /**
     * Gear is shown only if the mob type may wear or wield it; otherwise the upgrade stays stored
     * with no visible item.
     */
    private static void applyEquipmentVisual(Mob mob, PetEquipmentType equipment, ItemStack sourceStack) {
        if (equipment != null && equipment.isArmour() && canWearPetArmour(mob)) {
            equipGeneratedArmour(mob, equipment, sourceStack);
        }

        if (equipment != null && equipment.isSword() && canUsePetSword(mob)) {
            equipGeneratedSword(mob, equipment, sourceStack);
        }
    }

    /**
     * Each of the four armour slots is filled separately; armorItemFor returns AIR for slots the
     * type has no piece for, and those are skipped.
     */
    private static void equipGeneratedArmour(Mob mob, PetEquipmentType equipment, ItemStack sourceStack) {
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.HEAD, sourceStack);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.CHEST, sourceStack);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.LEGS, sourceStack);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.FEET, sourceStack);
    }

    private static void equipGeneratedArmourSlot(
        Mob mob,
        PetEquipmentType equipment,
        EquipmentSlot slot,
        ItemStack sourceStack) {
        Item item = equipment.armorItemFor(slot);

        if (item == Items.AIR) {
            return;
        }

        ItemStack stack = new ItemStack(item);
        // The label becomes the stack name; clearPetArmour and clearPetWeapon later find generated
        // pieces only by the "Pet Armour" or "Pet Sword" prefix of that name.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(equipment.label()));
        copyEnchantments(sourceStack, stack);
        copyScaledDamage(sourceStack, stack);
        mob.setItemSlot(slot, stack);
    }

    private static void equipGeneratedSword(Mob mob, PetEquipmentType equipment, ItemStack sourceStack) {
        Item item = equipment.mainHandItem();

        if (item == Items.AIR) {
            return;
        }

        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(equipment.label()));
        copyEnchantments(sourceStack, stack);
        copyScaledDamage(sourceStack, stack);
        mob.setItemSlot(EquipmentSlot.MAINHAND, stack);
    }

    /**
     * Carries over wear as a share of durability rather than raw points. E.g. 100 of 250 is 0.4,
     * which on a target with 363 max gives round(145.2) = 145, then clamped to at most max-1.
     */
    private static void copyScaledDamage(ItemStack source, ItemStack target) {
        if (source == null || source.isEmpty() || target == null || target.isEmpty()) {
            return;
        }
        if (!source.isDamageableItem() || !target.isDamageableItem()
            || source.getMaxDamage() <= 0 || target.getMaxDamage() <= 0) {
            return;
        }
        double ratio = source.getDamageValue() / (double) source.getMaxDamage();
        int targetDamage = (int) Math.round(ratio * target.getMaxDamage());
        target.setDamageValue(Math.max(0, Math.min(target.getMaxDamage() - 1, targetDamage)));
    }

    /**
     * Copies the whole enchantment component; an empty or absent source component leaves the
     * target's own enchantments untouched.
     */
    private static void copyEnchantments(ItemStack source, ItemStack target) {
        if (source == null || source.isEmpty() || target == null || target.isEmpty()) {
            return;
        }

        ItemEnchantments enchantments = source.get(DataComponents.ENCHANTMENTS);

        if (enchantments != null && !enchantments.isEmpty()) {
            target.set(DataComponents.ENCHANTMENTS, enchantments);
        }
    }

    /**
     * Uses the same selection as getBestPetWeaponStack and wears that sword by one point per
     * attack.
     */
    public static void damagePetSwordOnAttack(Mob mob) {
        int bestSlot = 0;
        float bestDamage = 0.0F;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType equipment = getPetEquipment(mob, slot);
            if (equipment.isSword() && !isPetEquipmentBroken(mob, slot) && equipment.value() >= bestDamage) {
                bestDamage = equipment.value();
                bestSlot = slot;
            }
        }
        if (bestSlot != 0) {
            damagePetEquipment(mob, bestSlot, 1);
        }
    }

    /**
     * Only the first unbroken armour slot takes wear, ceil(amount / 2) clamped to 1..8: a hit of 5
     * costs 3, a hit of 0.5 costs 1, and a hit of 30 costs 8.
     */
    public static void damagePetArmourOnHit(Mob mob, float amount) {
        int armourSlot = 0;
        for (int slot = 1; slot <= 4; slot++) {
            if (getPetEquipment(mob, slot).isArmour() && !isPetEquipmentBroken(mob, slot)) {
                armourSlot = slot;
                break;
            }
        }
        if (armourSlot == 0) {
            return;
        }
        damagePetEquipment(mob, armourSlot, Math.max(1, Math.min(8, (int) Math.ceil(amount / 2.0F))));
    }

    /**
     * Returns whether the stored damage actually moved; at the clamp ceiling it doesn't. Gear is
     * regenerated only when the broken state flips.
     */
    private static boolean damagePetEquipment(Mob mob, int slot, int amount) {
        if (amount <= 0 || isPetEquipmentBroken(mob, slot)) {
            return false;
        }
        boolean wasBroken = isPetEquipmentBroken(mob, slot);
        int oldDamage = getPetEquipmentDamage(mob, slot);
        setPetEquipmentDamage(mob, slot, oldDamage + amount);
        boolean changed = getPetEquipmentDamage(mob, slot) != oldDamage;
        if (changed && wasBroken != isPetEquipmentBroken(mob, slot)) {
            applyAllEquipmentStats(mob);
        }
        return changed;
    }

    /**
     * Looks for any slot with damage above 0 whose rebuilt stack carries Mending.
     */
    public static boolean hasDamagedMendingPetEquipment(Mob mob) {
        for (int slot = 1; slot <= 4; slot++) {
            if (getPetEquipmentDamage(mob, slot) > 0 && hasMending(mob, getPetEquipmentStack(mob, slot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each experience point gives 2 repair points, spent on slots 1 to 4 in order until the budget
     * runs out. E.g. 3 experience gives 6: slot 1 with damage 4 drops to 0, leaving 2, and slot 2
     * with damage 10 drops to 8. Gear is regenerated once at the end, and only if some slot's
     * broken state changed.
     */
    public static boolean repairMendingEquipment(Mob mob, int experience) {
        int repairBudget = Math.max(0, experience) * 2;
        if (repairBudget <= 0) {
            return false;
        }
        boolean repaired = false;
        boolean brokenStateChanged = false;
        for (int slot = 1; slot <= 4 && repairBudget > 0; slot++) {
            int damage = getPetEquipmentDamage(mob, slot);
            if (damage <= 0) {
                continue;
            }
            ItemStack stack = getPetEquipmentStack(mob, slot);
            if (!hasMending(mob, stack)) {
                continue;
            }
            boolean wasBroken = isPetEquipmentBroken(mob, slot);
            int repairedHere = Math.min(damage, repairBudget);
            setPetEquipmentDamage(mob, slot, damage - repairedHere);
            repairBudget -= repairedHere;
            repaired = true;
            if (wasBroken != isPetEquipmentBroken(mob, slot)) {
                brokenStateChanged = true;
            }
        }
        if (repaired && brokenStateChanged) {
            applyAllEquipmentStats(mob);
        }
        return repaired;
    }

    /**
     * Resolves Mending in the mob's registry and checks its level on the stack's enchantment
     * component.
     */
    private static boolean hasMending(Mob mob, ItemStack stack) {
        if (mob == null || stack == null || stack.isEmpty()) {
            return false;
        }
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null || enchantments.isEmpty()) {
            return false;
        }
        Registry<Enchantment> registry = mob.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        return registry.getOptional(Enchantments.MENDING)
            .map(registry::wrapAsHolder)
            .map(holder -> enchantments.getLevel(holder) > 0)
            .orElse(false);
    }

    /**
     * Removes only armour whose custom name starts with the generated prefix; other gear the mob
     * wears stays.
     */
    public static void clearPetArmour(Mob mob) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
        }) {
            ItemStack stack = mob.getItemBySlot(slot);

            Component customName = stack.get(DataComponents.CUSTOM_NAME);

            if (customName != null && customName.getString().startsWith("Pet Armour")) {
                mob.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Same prefix rule for the main hand.
     */
    public static void clearPetWeapon(Mob mob) {
        ItemStack stack = mob.getItemBySlot(EquipmentSlot.MAINHAND);
        Component customName = stack.get(DataComponents.CUSTOM_NAME);

        if (customName != null && customName.getString().startsWith("Pet Sword")) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
    }

    /**
     * Clones only notify DuplicatePetHelper and drop nothing. recordKill runs before the side and
     * tamed checks, so it sees every death routed here. The rest runs only server-side for tamed
     * pets: owner message, drops, then removal of the generated gear.
     */
    public static void handleTamedMobDeath(LivingEntity entity, DamageSource damageSource) {
        if (isDuplicateClone(entity)) {
            DuplicatePetHelper.onCloneRemoved(entity);
            return;
        }

        PetUpgradeTasks.recordKill(entity, damageSource);

        if (!(entity.level() instanceof ServerLevel serverWorld)) {
            return;
        }

        if (!isTamed(entity)) {
            return;
        }

        UUID ownerUuid = getOwnerUuid(entity);

        if (ownerUuid != null) {
            // Searches only the level the pet died in, so an owner in another dimension gets no
            // message.
            Player owner = serverWorld.getPlayerByUUID(ownerUuid);

            if (owner != null) {
                PlayerMessageCompat.send(
                    owner,
                    Component.literal("Your tamed " + entity.getName().getString() + " died.")
                        .withStyle(ChatFormatting.RED),
                    false
                );
            }
        }

        // A BEST_BODY pet drops only a life stone built from the mob; its equipment, epic-slot
        // items and collar are not dropped.
        if (entity instanceof Mob mob && hasEquipment(entity, PetEquipmentType.BEST_BODY)) {
            spawnDeathDrop(serverWorld, entity, LifeStoneItem.createFromMob(mob));
            clearPetArmour(mob);
            clearPetWeapon(mob);
            return;
        }

        // Each slot drops its rebuilt stack, and each slot with the epic rule unlocked also drops
        // one DOUBLE_EPIC_UPGRADE.
        if (entity instanceof Mob equippedMob) {
            for (int slot = 1; slot <= 4; slot++) {
                ItemStack equipmentStack = getPetEquipmentStack(equippedMob, slot);
                if (!equipmentStack.isEmpty()) {
                    spawnDeathDrop(serverWorld, entity, equipmentStack);
                }
                if (EpicSlotRules.isUnlocked(equippedMob, slot)) {
                    spawnDeathDrop(serverWorld, entity, new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE));
                }
            }
        }

        if (hasCursedCollar(entity)) {
            spawnDeathDrop(serverWorld, entity, new ItemStack(ModItems.CURSED_COLLAR));
        }

        if (entity instanceof Mob mob) {
            clearPetArmour(mob);
            clearPetWeapon(mob);
        }
    }

    /**
     * Spawns the item 0.35 blocks above the body with a 10-tick pickup delay; empty stacks are
     * skipped.
     */
    private static void spawnDeathDrop(ServerLevel world, LivingEntity entity, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        ItemEntity item = new ItemEntity(world, entity.getX(), entity.getY() + 0.35D, entity.getZ(), stack);
        item.setPickUpDelay(10);
        world.addFreshEntity(item);
    }

    /**
     * Clones are left non-persistent.
     */
    public static void makePersistentIfTamed(Entity entity) {
        if (entity instanceof Mob mob && isTamed(entity) && !isDuplicateClone(entity)) {
            mob.setPersistenceRequired();
        }
    }

    /**
     * Requires a living Mob of a "minecraft"-namespace type and excludes withers, armor stands,
     * wardens and elder guardians. The Ender Dragon passes here and is gated separately in
     * tryTame.
     */
    public static boolean canBeTamed(Entity entity) {
        if (!(entity instanceof Mob mob) || !mob.isAlive()) {
            return false;
        }

        if (!isSupportedTameEveryMobEntity(entity)) {
            return false;
        }

        EntityType<?> type = entity.getType();

        if (type == EntityTypes.WITHER || type == EntityTypes.ARMOR_STAND) {
            return false;
        }

        if (entity instanceof WitherBoss) {
            return false;
        }

        if (entity instanceof Warden) {
            return false;
        }

        return !(entity instanceof ElderGuardian);
    }

    /**
     * Branch order decides overlaps: an AgeableMob that is also neutral gets 0.80, not 0.50, and
     * the dragon is checked before everything else. Types matching no branch get 0.50.
     */
    public static double tameChance(Mob mob) {
        if (mob.getType() == EntityTypes.ENDER_DRAGON) {
            return 0.20;
        }

        if (mob instanceof AgeableMob) {
            return 0.80;
        }

        if (mob instanceof NeutralMob
            || mob instanceof AbstractGolem
            || mob instanceof Enderman) {
            return 0.50;
        }

        if (mob instanceof Monster) {
            return 0.25;
        }

        return 0.50;
    }

    public static boolean tryTame(Player player, Mob mob) {
        return tryTame(player, mob, ItemStack.EMPTY, false);
    }

    public static boolean tryTameWithBait(Player player, Mob mob, ItemStack baitStack) {
        return tryTame(player, mob, baitStack, true);
    }

    public static boolean canAttemptEnderDragonTaming(Player player) {
        return tameeverymob$hasFreeTheEnd(player);
    }

    /**
     * Checks, in order: tameable, not already owned, the dragon advancement, and the bait. On the
     * client the method returns true once the checks pass without rolling; only the server rolls,
     * tames, and shows the result.
     */
    private static boolean tryTame(Player player, Mob mob, ItemStack baitStack, boolean requireBait) {
        if (!canBeTamed(mob)) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("This mob cannot be tamed."), true);
            }
            return false;
        }

        // A mob another player tamed the vanilla way is theirs as well.
        if (isTamed(mob) || mob instanceof OwnableEntity ownable && ownable.getOwnerReference() != null && !ownable.getOwnerReference().getUUID().equals(player.getUUID())) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("This mob is already tamed."), true);
            }
            return false;
        }

        // Runs only on the server because tameeverymob$hasFreeTheEnd needs a ServerPlayer and
        // would always be false on the client.
        if (mob.getType() == EntityTypes.ENDER_DRAGON && !player.level().isClientSide()) {
            if (!tameeverymob$hasFreeTheEnd(player)) {
                PlayerMessageCompat.send(
                    player,
                    Component.literal("Defeat the Ender Dragon and earn Free the End first. Then summon it again to tame it."),
                    true
                );
                return false;
            }
        }

        // When bait is required, a wrong item names the wanted bait to the player instead of
        // rolling.
        if (requireBait && !TameBaits.isValidBait(mob.getType(), baitStack)) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("This mob wants: " + TameBaits.baitText(mob.getType())), true);
            }
            return false;
        }

        if (player.level().isClientSide()) {
            return true;
        }

        // Base chance times the bait multiplier, capped at 0.95: 0.25 times 3 gives 0.75, while
        // 0.80 times 2 gives 1.6 and is capped to 0.95.
        double chance = Math.min(0.95D, tameChance(mob) * TameBaits.chanceMultiplier(mob.getType(), baitStack));

        // nextDouble lies in [0, 1), so a chance of 0.95 succeeds on 95 percent of rolls.
        if (player.getRandom().nextDouble() <= chance) {
            tame(player, mob);

            PlayerMessageCompat.send(
                player,
                Component.literal("Tamed " + mob.getName().getString() + "!"),
                true
            );

            return true;
        }

        ((ServerLevel) player.level()).sendParticles(
            ParticleTypes.SMOKE,
            mob.getX(),
            mob.getY(0.7),
            mob.getZ(),
            8,
            0.35,
            0.35,
            0.35,
            0.02
        );
        // Failure feedback: smoke, the mod's result particles, the failure sound, and a message.
        ContentParticles.result(mob, false);

        player.level().playSound(
            null,
            mob.blockPosition(),
            ModSounds.TAMING_FAILED,
            SoundSource.NEUTRAL,
            0.5F,
            1.0F
        );

        PlayerMessageCompat.send(
            player,
            Component.literal("Taming failed."),
            true
        );

        return false;
    }

    /**
     * Returns FOLLOW for every mob; the argument plays no part.
     */
    public static BehaviorMode defaultBehaviorMode(Mob mob) {
        return BehaviorMode.FOLLOW;
    }

    /**
     * AGGRESSIVE only for types that attack on their own; a null mob gets DEFENSIVE.
     */
    public static CombatMode defaultCombatMode(Mob mob) {
        return mob != null && canAttackWithoutUpgrade(mob)
            ? CombatMode.AGGRESSIVE
            : CombatMode.DEFENSIVE;
    }

    /**
     * The holder fields are set before the vanilla bridges and the dragon step because
     * setMiniBossPet needs isTamed to be true already. Counters, task stage and progress are
     * reset, so a mob tamed again starts fresh. A mob without TameDataHolder gets only the vanilla
     * parts and never passes isTamed.
     */
    public static void tame(Player player, Mob mob) {
        ContentParticles.result(mob, true);
        if (mob instanceof TameDataHolder holder) {
            markAsTameEveryMobPet(holder);
            holder.universalTaming$setTamed(true);
            holder.universalTaming$setOwnerUuid(player.getUUID());
            holder.universalTaming$setBehaviorMode(defaultBehaviorMode(mob));
            holder.universalTaming$setCombatMode(defaultCombatMode(mob));
            holder.universalTaming$setTeleportEnabled(true);

            holder.universalTaming$setPetKillCount(0);
            holder.universalTaming$setBondTicks(0);
            holder.universalTaming$setRiddenTicks(0);
            holder.universalTaming$setSpecialTaskProgress(0);

            // New pets get the current task data version.
            holder.universalTaming$setTaskDataVersion(PetUpgradeTasks.DATA_VERSION);
            holder.universalTaming$setTaskStage(0);
            holder.universalTaming$setTaskProgress1(0);
            holder.universalTaming$setTaskProgress2(0);
            holder.universalTaming$setTaskProgress3(0);
            holder.universalTaming$setTaskProgress4(0);
            holder.universalTaming$setLastStandCooldown(0);
        }

        // Vanilla ownership is set too and the animal is made to stand, so sitting doesn't
        // conflict with the FOLLOW default.
        if (mob instanceof TamableAnimal tameable) {
            tameable.setOwner(player);
            tameable.setTame(true, true);
            tameable.setOrderedToSit(false);
        }

        if (mob instanceof AbstractHorse horse) {
            horse.tameWithName(player);
            horse.setTamed(true);
        }

        if (mob instanceof EnderDragon dragon) {
            tameeverymob$finishEnderDragonTaming(player, dragon);
        }

        mob.setPersistenceRequired();
        mob.setTarget(null);
        mob.getNavigation().stop();

        mob.level().playSound(
            null,
            mob.blockPosition(),
            SoundEvents.PLAYER_LEVELUP,
            SoundSource.NEUTRAL,
            0.6F,
            1.35F
        );

        if (mob.level() instanceof ServerLevel serverWorld) {
            serverWorld.sendParticles(
                ParticleTypes.HEART,
                mob.getX(),
                mob.getY(0.85),
                mob.getZ(),
                10,
                0.35,
                0.35,
                0.35,
                0.03
            );
        }

        // Rewards need a ServerPlayer, so they are granted only server-side.
        if (player instanceof ServerPlayer serverPlayer) {
            grantFirstTameRewards(serverPlayer);
        }

        PetDirectoryState.track(mob);
    }



    /**
     * Writes exactly the two fields isTameEveryMobPet checks.
     */
    public static void markAsTameEveryMobPet(TameDataHolder holder) {
        holder.universalTaming$setTameEveryMobPet(true);
        holder.universalTaming$setTamingSource(TAMING_SOURCE);
    }

    /**
     * A non-server player gets false.
     */
    private static boolean tameeverymob$hasFreeTheEnd(Player player) {
        return player instanceof ServerPlayer serverPlayer
            && ModAdvancements.isVanillaDone(serverPlayer, FREE_THE_END_ADVANCEMENT);
    }

    /**
     * Marks the End fight's dragon as killed so the fight's own bookkeeping treats it as finished.
     * The dragon then becomes a mini-boss pet with boosted stats, the end crystals are removed,
     * and untamed dragons nearby are discarded.
     */
    private static void tameeverymob$finishEnderDragonTaming(Player player, EnderDragon dragon) {
        if (dragon.level() instanceof ServerLevel serverWorld) {
            EnderDragonFight fight = serverWorld.getDragonFight();
            if (fight != null) {
                fight.setDragonKilled(dragon);
            }
        }

        setMiniBossPet(dragon, "ender_dragon");
        MiniBossHelper.applyMiniBossStats(dragon);

        if (dragon.level() instanceof ServerLevel serverWorld) {
            tameeverymob$removeEndCrystals(serverWorld);
            tameeverymob$removeDuplicateUntamedDragons(serverWorld, dragon);
            serverWorld.playSound(
                null,
                dragon.blockPosition(),
                SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.PLAYERS,
                0.9F,
                1.1F
            );
        }
    }

    private static void tameeverymob$removeEndCrystals(ServerLevel world) {
        // Fixed box around the world origin, ±256 blocks horizontally and 0..256 in height;
        // crystals outside it are left alone.
        AABB endIsland = new AABB(-256.0, 0.0, -256.0, 256.0, 256.0, 256.0);
        List<EndCrystal> crystals = world.getEntitiesOfClass(
            EndCrystal.class,
            endIsland,
            Entity::isAlive
        );

        for (EndCrystal crystal : crystals) {
            world.sendParticles(
                ParticleTypes.EXPLOSION,
                crystal.getX(),
                crystal.getY(),
                crystal.getZ(),
                1,
                0.0,
                0.0,
                0.0,
                0.0
            );
            crystal.discard();
        }
    }

    private static void tameeverymob$removeDuplicateUntamedDragons(ServerLevel world, EnderDragon keptDragon) {
        // A wider box than the crystal sweep; the dragon just tamed and any tamed dragon are kept.
        AABB endIsland = new AABB(-384.0, -128.0, -384.0, 384.0, 384.0, 384.0);
        List<EnderDragon> dragons = world.getEntitiesOfClass(
            EnderDragon.class,
            endIsland,
            Entity::isAlive
        );

        for (EnderDragon dragon : dragons) {
            if (dragon != keptDragon && !isTamed(dragon)) {
                dragon.discard();
            }
        }
    }

    public static void adoptVanillaTaming(Mob mob) {
        // TameEveryMob taming is not bridged to vanilla ownership.
        // Vanilla tamed mobs remain vanilla mobs.
    }

    /**
     * The advancement is granted on every call, but the guide book and message come only when it
     * wasn't done before; a full inventory drops the book at the player.
     */
    private static void grantFirstTameRewards(ServerPlayer serverPlayer) {
        boolean firstTame = !ModAdvancements.isDone(serverPlayer, "first_tame");
        ModAdvancements.grant(serverPlayer, "first_tame");
        if (!firstTame) {
            return;
        }

        ItemStack guide = new ItemStack(ModItems.TAME_GUIDE_BOOK);
        if (!serverPlayer.getInventory().add(guide)) {
            serverPlayer.drop(guide, false, Prediction.SERVER_ONLY);
        }

        PlayerMessageCompat.send(serverPlayer, Component.literal("You received the Red Taming Guide."), false);
    }

    /**
     * Copies owner, behavior, combat and teleport settings from a tamed source to the target.
     * Equipment, collars, mini-boss data and upgrade progress are not copied.
     */
    public static void copyBasicTamingData(Entity source, Mob target) {
        // The target must be a "minecraft"-namespace type and the source a tamed pet with a stored
        // owner; otherwise nothing changes. The target's own counters and task data keep whatever
        // values they already had.
        if (source == null || target == null
            || !(source instanceof TameDataHolder sourceHolder)
            || !(target instanceof TameDataHolder targetHolder)) {
            return;
        }

        if (!isTamed(source) || !isSupportedTameEveryMobEntity(target)) {
            return;
        }

        UUID ownerUuid = sourceHolder.universalTaming$getOwnerUuid();
        if (ownerUuid == null) {
            return;
        }

        markAsTameEveryMobPet(targetHolder);
        targetHolder.universalTaming$setTamed(true);
        targetHolder.universalTaming$setOwnerUuid(ownerUuid);
        targetHolder.universalTaming$setBehaviorMode(sourceHolder.universalTaming$getBehaviorMode());
        targetHolder.universalTaming$setCombatMode(sourceHolder.universalTaming$getCombatMode());
        targetHolder.universalTaming$setTeleportEnabled(sourceHolder.universalTaming$isTeleportEnabled());

        target.setPersistenceRequired();
        target.setTarget(null);
        target.getNavigation().stop();
        PetDirectoryState.track(target);
    }


    /**
     * Tames by UUID, so the owner may be offline. Unlike tame, there are no particles, sound,
     * rewards or Ender Dragon handling.
     */
    public static void tameForOwnerUuid(Mob target, UUID ownerUuid) {
        if (target == null || ownerUuid == null || !(target instanceof TameDataHolder holder)) {
            return;
        }

        if (!isSupportedTameEveryMobEntity(target)) {
            return;
        }

        markAsTameEveryMobPet(holder);

        holder.universalTaming$setTamed(true);
        holder.universalTaming$setOwnerUuid(ownerUuid);
        holder.universalTaming$setBehaviorMode(defaultBehaviorMode(target));
        holder.universalTaming$setCombatMode(defaultCombatMode(target));
        holder.universalTaming$setTeleportEnabled(true);

        holder.universalTaming$setPetKillCount(0);
        holder.universalTaming$setBondTicks(0);
        holder.universalTaming$setRiddenTicks(0);
        holder.universalTaming$setSpecialTaskProgress(0);

        holder.universalTaming$setTaskDataVersion(PetUpgradeTasks.DATA_VERSION);
        holder.universalTaming$setTaskStage(0);
        holder.universalTaming$setTaskProgress1(0);
        holder.universalTaming$setTaskProgress2(0);
        holder.universalTaming$setTaskProgress3(0);
        holder.universalTaming$setTaskProgress4(0);
        holder.universalTaming$setLastStandCooldown(0);

        // The vanilla owner is set from the UUID alone, so it works without the player object.
        if (target instanceof TamableAnimal tameable) {
            tameable.setOwnerReference(EntityReference.of(ownerUuid));
            tameable.setTame(true, true);
            tameable.setOrderedToSit(false);
        }

        // A horse gets an owner only if that player is in the same level right now; the tamed flag
        // is set either way.
        if (target instanceof AbstractHorse horse) {
            if (target.level() instanceof ServerLevel serverWorld) {
                Player owner = serverWorld.getPlayerByUUID(ownerUuid);
                if (owner != null) {
                    horse.setOwner(owner);
                }
            }

            horse.setTamed(true);
        }

        target.setPersistenceRequired();
        target.setTarget(null);
        target.getNavigation().stop();
        PetDirectoryState.track(target);
    }

    private static UUID tameeverymob$getLazyOwnerUuid(EntityReference<LivingEntity> reference) {
        return reference == null ? null : reference.getUUID();
    }

    /**
     * A player resolves to itself and a tamed pet to its owner; anything else gives null.
     */
    public static UUID getPetOwnerFromSource(Entity source) {
        if (source == null) {
            return null;
        }

        if (source instanceof Player player) {
            return player.getUUID();
        }

        if (isTamed(source)) {
            return getOwnerUuid(source);
        }

        return null;
    }

    /**
     * A baby copies the basic taming data from a tamed adult of its own type within 8 blocks. With
     * several candidates the first in the returned list wins, and their owners may differ. It is
     * skipped on the client, for tagged babies and for babies that are already tamed.
     */
    public static void inheritTamingFromNearbyParent(Mob child) {
        if (child == null
            || child.level().isClientSide()
            || isTamed(child)
            || !child.isBaby()
            || child.entityTags().contains(NO_AUTO_TAME_BABY_TAG)) {
            return;
        }

        AABB box = child.getBoundingBox().inflate(8.0);

        List<Mob> parents = child.level().getEntitiesOfClass(
            Mob.class,
            box,
            parent -> parent != child
                && parent.getType() == child.getType()
                && isTamed(parent)
                && !parent.isBaby()
        );

        if (!parents.isEmpty()) {
            copyBasicTamingData(parents.get(0), child);

            if (child.level() instanceof ServerLevel serverWorld) {
                serverWorld.sendParticles(
                    ParticleTypes.HEART,
                    child.getX(),
                    child.getY(0.85),
                    child.getZ(),
                    6,
                    0.25,
                    0.25,
                    0.25,
                    0.02
                );
            }
        }
    }

    /**
     * True when the target is the attacker's owner or shares that owner, clones included; an
     * untamed attacker never holds back.
     */
    public static boolean shouldNotAttackOwnedTarget(Entity attacker, Entity target) {
        if (attacker == null || target == null) {
            return false;
        }

        if (!isTamed(attacker)) {
            return false;
        }

        UUID ownerUuid = getOwnerUuid(attacker);

        if (ownerUuid == null) {
            return false;
        }

        if (target instanceof Player player && player.getUUID().equals(ownerUuid)) {
            return true;
        }

        return isSameOwner(target, ownerUuid);
    }

    /**
     * Rejects dead targets, the pet itself, the owner and anything with the same owner.
     */
    public static boolean isValidAssistTarget(LivingEntity target, Mob mob, UUID ownerUuid) {
        return target != null
            && target.isAlive()
            && target != mob
            && !(target instanceof Player player && player.getUUID().equals(ownerUuid))
            && !isSameOwner(target, ownerUuid);
    }

    /**
     * Orders every owned pet in the radius that isn't PASSIVE and can fight to target and walk to
     * the entity: speed 1.35 in AGGRESSIVE mode, 1.25 otherwise. DEFENSIVE pets also get a pending
     * entry so their own logic can accept this one commanded target.
     */
    public static void commandNearbyOwnedPets(Player owner, LivingEntity target, double radius) {
        if (owner == null || target == null || owner.level().isClientSide()) {
            return;
        }

        UUID ownerUuid = owner.getUUID();

        AABB box = owner.getBoundingBox().inflate(radius);

        List<Mob> pets = owner.level().getEntitiesOfClass(
            Mob.class,
            box,
            mob -> isOwner(mob, owner)
                && getCombat(mob) != CombatMode.PASSIVE
                && canUseAggressiveMode(mob)
                && isValidAssistTarget(target, mob, ownerUuid)
        );

        for (Mob pet : pets) {
            pet.setPersistenceRequired();
            pet.setTarget(target);

            if (getCombat(pet) == CombatMode.DEFENSIVE) {
                PENDING_DEFENSIVE_ASSIST_TARGETS.put(pet, target.getUUID());
            }

            pet.getNavigation().moveTo(
                target,
                getCombat(pet) == CombatMode.AGGRESSIVE ? 1.35 : 1.25
            );
        }
    }

    /**
     * One use only: the entry is removed even when the target doesn't match, so a mismatch also
     * drops the order.
     */
    public static boolean consumeCommandedDefensiveAssistTarget(Mob pet, LivingEntity target) {
        if (pet == null || target == null) {
            return false;
        }

        UUID expectedTarget = PENDING_DEFENSIVE_ASSIST_TARGETS.remove(pet);
        return expectedTarget != null && expectedTarget.equals(target.getUUID());
    }

    public static LivingEntity findAggressiveTarget(Mob mob, UUID ownerUuid) {
        return findAggressiveTarget(mob, ownerUuid, null);
    }

    /**
     * Scans 12 blocks around the mob for reachable hostile mobs: Monsters plus slimes and magma
     * cubes, excluding wardens and same-owner pets, and returns the nearest by squared distance.
     * Null when the mob can't fight or nothing qualifies.
     */
    public static LivingEntity findAggressiveTarget(Mob mob, UUID ownerUuid, UUID excludedTargetUuid) {
        if (!canUseAggressiveMode(mob)) {
            return null;
        }

        AABB box = mob.getBoundingBox().inflate(12.0);

        List<Mob> targets = mob.level().getEntitiesOfClass(
            Mob.class,
            box,
            target -> target.isAlive()
                && target != mob
                && (excludedTargetUuid == null || !excludedTargetUuid.equals(target.getUUID()))
                && !isSameOwner(target, ownerUuid)
                && !(target instanceof Warden)
                && isAggressiveTargetForPets(target)
                && isReachableCombatTarget(mob, target)
        );

        return targets.stream()
            .min(Comparator.comparingDouble(mob::distanceToSqr))
            .orElse(null);
    }

    private static boolean isAggressiveTargetForPets(Mob target) {
        if (target instanceof Monster) {
            return true;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
        return path.equals("slime") || path.equals("magma_cube");
    }

    public static LivingEntity findAnimalHunterTarget(Mob mob, UUID ownerUuid) {
        return findAnimalHunterTarget(mob, ownerUuid, null);
    }

    /**
     * Needs the ANIMAL_HUNTER upgrade; scans 14 blocks for adult animals that are untamed by both
     * this mod and vanilla, and returns the nearest.
     */
    public static LivingEntity findAnimalHunterTarget(Mob mob, UUID ownerUuid, UUID excludedTargetUuid) {
        if (!hasAnimalHunterUpgrade(mob) || !canUseAggressiveMode(mob)) {
            return null;
        }

        AABB box = mob.getBoundingBox().inflate(14.0);
        List<Animal> animals = mob.level().getEntitiesOfClass(
            Animal.class,
            box,
            target -> target.isAlive()
                && target != mob
                && !target.isBaby()
                && (excludedTargetUuid == null || !excludedTargetUuid.equals(target.getUUID()))
                && !isSameOwner(target, ownerUuid)
                && !isTamed(target)
                && !(target instanceof TamableAnimal tameable && tameable.isTame())
                && isReachableCombatTarget(mob, target)
        );
        return animals.stream()
            .min(Comparator.comparingDouble(mob::distanceToSqr))
            .orElse(null);
    }

    /**
     * A target counts as reachable if it is visible within 4 blocks (squared 16), if a full ground
     * path to it exists, or if it is visible and the mob can attack without a ground path.
     */
    private static boolean isReachableCombatTarget(Mob mob, LivingEntity target) {
        if (target == null || !target.isAlive()) {
            return false;
        }

        boolean visible = mob.hasLineOfSight(target);
        if (visible && mob.distanceToSqr(target) <= 4.0 * 4.0) {
            return true;
        }

        Path path = mob.getNavigation().createPath(target, 0);
        if (path != null && path.canReach()) {
            return true;
        }

        return visible && canReachWithoutGroundPath(mob);
    }

    /**
     * Ranged, flying and hovering types by registry path; a chicken counts only while it has the
     * egg attack upgrade.
     */
    private static boolean canReachWithoutGroundPath(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();

        if (hasEggAttackUpgrade(mob) && path.equals("chicken")) {
            return true;
        }

        return path.contains("skeleton")
            || path.equals("stray")
            || path.equals("bogged")
            || path.equals("parched")
            || path.equals("pillager")
            || path.equals("blaze")
            || path.equals("ghast")
            || path.equals("witch")
            || path.equals("shulker")
            || path.equals("guardian")
            || path.equals("elder_guardian")
            || path.equals("breeze")
            || path.equals("creeper")
            || path.equals("allay")
            || path.equals("bat")
            || path.equals("bee")
            || path.equals("ender_dragon")
            || path.equals("phantom")
            || path.equals("vex")
            || path.equals("wither");
    }

    /**
     * Walks every entity in every loaded level of the server, so the cost grows with loaded
     * entities; each match is also passed to PetDirectoryState.track. Client-side players get an
     * empty list, and clones are left out because isOwner excludes them.
     */
    public static List<Mob> getLoadedOwnedPets(Player owner) {
        if (!(owner instanceof ServerPlayer serverPlayer) || serverPlayer.level().getServer() == null) {
            return List.of();
        }

        List<Mob> result = new ArrayList<>();

        for (ServerLevel world : serverPlayer.level().getServer().getAllLevels()) {
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof Mob pet && isOwner(pet, owner)) {
                    result.add(pet);
                    PetDirectoryState.track(pet);
                }
            }
        }

        return result;
    }

    /**
     * Returns how many pets actually changed; pets already in the mode are skipped.
     */
    public static int setLoadedOwnedPetsBehavior(Player owner, BehaviorMode mode) {
        int changed = 0;

        for (Mob pet : getLoadedOwnedPets(owner)) {
            if (getBehavior(pet) == mode) {
                continue;
            }

            setBehavior(pet, mode);
            pet.setPersistenceRequired();
            changed++;
        }

        return changed;
    }

    public static int setLoadedOwnedPetsCombat(Player owner, CombatMode mode) {
        int changed = 0;

        for (Mob pet : getLoadedOwnedPets(owner)) {
            // setCombat would refuse these pets anyway; skipping them here keeps them out of the
            // returned count.
            if (mode == CombatMode.AGGRESSIVE && !canUseAggressiveMode(pet)) {
                continue;
            }

            if (getCombat(pet) == mode) {
                continue;
            }

            setCombat(pet, mode);
            pet.setPersistenceRequired();
            changed++;
        }

        return changed;
    }

    public static int setLoadedOwnedPetsTeleport(Player owner, boolean enabled) {
        int changed = 0;

        for (Mob pet : getLoadedOwnedPets(owner)) {
            if (isTeleportEnabled(pet) == enabled) {
                continue;
            }

            setTeleportEnabled(pet, enabled);
            pet.setPersistenceRequired();
            changed++;
        }

        return changed;
    }

    /**
     * False when no owned pets are loaded, even though none has teleport disabled.
     */
    public static boolean areLoadedOwnedPetsTeleportEnabled(Player owner) {
        List<Mob> pets = getLoadedOwnedPets(owner);

        return !pets.isEmpty() && pets.stream().allMatch(TameHelper::isTeleportEnabled);
    }
}
