/*
 * Declares per-mob taming and pet state as getter and setter pairs, one pair per value except
 * equipment damage, which is indexed by slot; the interface carries no logic. Every method name
 * has the universalTaming$ prefix, and an implementing class supplies the storage. The values
 * cover ownership and tamed status, behaviour and combat modes, mini-boss and collar flags, four
 * equipment slots with per-slot damage, counters for kills, bonding, riding and task progress,
 * cooldowns, and clone bookkeeping.
 */
package de.brarirex.tameeverymob.tame;

import java.util.UUID;

/**
 * Read and write access to the taming and pet state stored on a mob.
 */
public interface TameDataHolder {
    /**
     * Held as a single int named mask; what its bits mean is set by the implementation and its
     * callers.
     */
    int universalTaming$getEpicUnlocks();

    void universalTaming$setEpicUnlocks(int mask);

    boolean universalTaming$isTameEveryMobPet();

    void universalTaming$setTameEveryMobPet(boolean managed);

    String universalTaming$getTamingSource();

    void universalTaming$setTamingSource(String source);

    boolean universalTaming$isTamed();

    void universalTaming$setTamed(boolean tamed);

    UUID universalTaming$getOwnerUuid();

    void universalTaming$setOwnerUuid(UUID uuid);

    BehaviorMode universalTaming$getBehaviorMode();

    void universalTaming$setBehaviorMode(BehaviorMode mode);

    CombatMode universalTaming$getCombatMode();

    void universalTaming$setCombatMode(CombatMode mode);

    boolean universalTaming$isMiniBossPet();

    void universalTaming$setMiniBossPet(boolean miniBossPet);

    String universalTaming$getMiniBossType();

    void universalTaming$setMiniBossType(String miniBossType);

    boolean universalTaming$hasCursedCollar();

    void universalTaming$setCursedCollar(boolean cursedCollar);

    boolean universalTaming$isTeleportEnabled();

    void universalTaming$setTeleportEnabled(boolean teleport);

    /**
     * Each of the four equipment slots has its own accessor pair, while damage is read and written
     * through an int slot index; how those indexes line up with the numbered slots is not fixed
     * here.
     */
    PetEquipmentType universalTaming$getPetEquipment();

    void universalTaming$setPetEquipment(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment2();

    void universalTaming$setPetEquipment2(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment3();

    void universalTaming$setPetEquipment3(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment4();

    void universalTaming$setPetEquipment4(PetEquipmentType type);

    int universalTaming$getPetEquipmentDamage(int slot);

    void universalTaming$setPetEquipmentDamage(int slot, int value);

    int universalTaming$getPetKillCount();

    void universalTaming$setPetKillCount(int count);

    int universalTaming$getBondTicks();

    void universalTaming$setBondTicks(int ticks);

    int universalTaming$getRiddenTicks();

    void universalTaming$setRiddenTicks(int ticks);

    int universalTaming$getSpecialTaskProgress();

    void universalTaming$setSpecialTaskProgress(int progress);

    int universalTaming$getTaskDataVersion();

    void universalTaming$setTaskDataVersion(int version);

    int universalTaming$getTaskStage();

    void universalTaming$setTaskStage(int stage);

    int universalTaming$getTaskProgress1();

    void universalTaming$setTaskProgress1(int progress);

    int universalTaming$getTaskProgress2();

    void universalTaming$setTaskProgress2(int progress);

    int universalTaming$getTaskProgress3();

    void universalTaming$setTaskProgress3(int progress);

    int universalTaming$getTaskProgress4();

    void universalTaming$setTaskProgress4(int progress);

    int universalTaming$getLastStandCooldown();

    void universalTaming$setLastStandCooldown(int cooldown);

    boolean universalTaming$isEndermanBlockPickupEnabled();

    void universalTaming$setEndermanBlockPickupEnabled(boolean enabled);

    /**
     * The clone flag, source UUID and cooldown are three separate accessors, and nothing here
     * keeps them consistent with one another.
     */
    boolean universalTaming$isDuplicateClone();

    void universalTaming$setDuplicateClone(boolean duplicateClone);

    UUID universalTaming$getDuplicateSourceUuid();

    void universalTaming$setDuplicateSourceUuid(UUID sourceUuid);

    int universalTaming$getDuplicateCooldown();

    void universalTaming$setDuplicateCooldown(int cooldown);
}
