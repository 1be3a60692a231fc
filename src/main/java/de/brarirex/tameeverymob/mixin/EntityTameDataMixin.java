/*
 * Adds taming state to every entity and carries it through the entity's own save and load. The
 * fields hold the state in memory, and other code reads and changes it through the TameDataHolder
 * getters and setters. Those setters floor counters at zero, keep the task stage in 0..4 and the
 * unlock mask to three bits, and turn null strings and enums into defaults. On save, the state
 * goes into one "TameEveryMob" child, but only when tameEveryMob$isEmpty finds a checked field
 * set. On load, absent keys fall back to the field defaults, and a Mob is then run through
 * ContentUpgrades.synchronize and has its health re-clamped.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameDataHolder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityTameDataMixin implements TameDataHolder {
    /**
     * These initial values are the same values readData uses for absent keys, and for the fields
     * isEmpty checks, the values it treats as unset. Changing one default therefore means changing
     * it in all three places.
     */
    @Unique private boolean tameEveryMob$petMarker = false;
    @Unique private String tameEveryMob$tamingSource = "";
    @Unique private boolean tameEveryMob$tamed = false;
    @Unique private UUID tameEveryMob$ownerUuid = null;
    @Unique private BehaviorMode tameEveryMob$behaviorMode = BehaviorMode.FOLLOW;
    @Unique private CombatMode tameEveryMob$combatMode = CombatMode.DEFENSIVE;
    @Unique private boolean tameEveryMob$miniBossPet = false;
    @Unique private String tameEveryMob$miniBossType = "";
    @Unique private boolean tameEveryMob$cursedCollar = false;
    @Unique private boolean tameEveryMob$teleportEnabled = true;
    /**
     * Three-bit mask, held in 0..7 because both the setter and readData keep only the low bits
     * with & 0b111; for example, setting 13 (0b1101) stores 5 (0b101).
     */
    @Unique private int tameEveryMob$epicUnlocks = 0;
    @Override public int universalTaming$getEpicUnlocks() { return tameEveryMob$epicUnlocks; }
    @Override public void universalTaming$setEpicUnlocks(int value) { tameEveryMob$epicUnlocks = value & 0b111; }
    /**
     * Four equipment slots, each paired with a damage counter of the same position (damage 1
     * belongs to the unsuffixed field). A slot left as NONE still counts as empty for isEmpty.
     */
    @Unique private PetEquipmentType tameEveryMob$petEquipment = PetEquipmentType.NONE;
    @Unique private PetEquipmentType tameEveryMob$petEquipment2 = PetEquipmentType.NONE;
    @Unique private PetEquipmentType tameEveryMob$petEquipment3 = PetEquipmentType.NONE;
    @Unique private PetEquipmentType tameEveryMob$petEquipment4 = PetEquipmentType.NONE;
    /**
     * Damage counters are never negative: the setter and readData both floor them at 0.
     */
    @Unique private int tameEveryMob$petEquipmentDamage1 = 0;
    @Unique private int tameEveryMob$petEquipmentDamage2 = 0;
    @Unique private int tameEveryMob$petEquipmentDamage3 = 0;
    @Unique private int tameEveryMob$petEquipmentDamage4 = 0;
    @Unique private int tameEveryMob$petKillCount = 0;
    @Unique private int tameEveryMob$bondTicks = 0;
    @Unique private int tameEveryMob$riddenTicks = 0;
    @Unique private int tameEveryMob$specialTaskProgress = 0;
    @Unique private int tameEveryMob$lastStandCooldown = 0;
    @Unique private int tameEveryMob$taskDataVersion = 0;
    /**
     * Held in 0..4 by the setter and by readData; for example, 7 becomes 4 and -2 becomes 0.
     */
    @Unique private int tameEveryMob$taskStage = 0;
    @Unique private int tameEveryMob$taskProgress1 = 0;
    @Unique private int tameEveryMob$taskProgress2 = 0;
    @Unique private int tameEveryMob$taskProgress3 = 0;
    @Unique private int tameEveryMob$taskProgress4 = 0;
    @Unique private boolean tameEveryMob$endermanBlockPickupEnabled = true;
    /**
     * The duplicate fields, like owner, modes, mini-boss type, teleport, epic unlocks and enderman
     * pickup, are not checked by isEmpty. They are written only when some checked field is set.
     */
    @Unique private boolean tameEveryMob$duplicateClone = false;
    @Unique private UUID tameEveryMob$duplicateSourceUuid = null;
    @Unique private int tameEveryMob$duplicateCooldown = 0;

    /**
     * Runs after the entity's own save. With require = 0, Mixin does not fail if the target method
     * is not found.
     */
    @Inject(method = "saveWithoutId", at = @At("TAIL"), require = 0)
    private void tameEveryMob$writeData(ValueOutput view, CallbackInfo ci) {
        // Entities with no checked taming state get no child compound at all, so untouched
        // entities save exactly as before.
        if (tameEveryMob$isEmpty()) return;
        // All keys are nested under one child, and readData looks up this same name; renaming it
        // on one side only would make saved pets load with defaults.
        ValueOutput data = view.child("TameEveryMob");
        data.putBoolean("TameEveryMobPet", tameEveryMob$petMarker);
        // Optional strings are omitted when empty or null. On load, their absence maps back to ""
        // or null.
        if (!tameEveryMob$tamingSource.isEmpty()) data.putString("TamingSource", tameEveryMob$tamingSource);
        data.putBoolean("Tamed", tameEveryMob$tamed);
        if (tameEveryMob$ownerUuid != null) data.putString("Owner", tameEveryMob$ownerUuid.toString());
        // Enums are stored by name() and read back with byName, so renaming a constant changes
        // what saved data maps to.
        data.putString("Behavior", tameEveryMob$behaviorMode.name());
        data.putString("Combat", tameEveryMob$combatMode.name());
        data.putBoolean("MiniBossPet", tameEveryMob$miniBossPet);
        if (!tameEveryMob$miniBossType.isEmpty()) data.putString("MiniBossType", tameEveryMob$miniBossType);
        data.putBoolean("CursedCollar", tameEveryMob$cursedCollar);
        data.putBoolean("TeleportEnabled", tameEveryMob$teleportEnabled);
        data.putInt("EpicSlotUnlocks", tameEveryMob$epicUnlocks);
        // Equipment is stored by id() rather than by enum name, and readData resolves it with
        // PetEquipmentType.byId.
        data.putString("PetEquipment", tameEveryMob$petEquipment.id());
        data.putString("PetEquipment2", tameEveryMob$petEquipment2.id());
        data.putString("PetEquipment3", tameEveryMob$petEquipment3.id());
        data.putString("PetEquipment4", tameEveryMob$petEquipment4.id());
        data.putInt("PetEquipmentDamage1", tameEveryMob$petEquipmentDamage1);
        data.putInt("PetEquipmentDamage2", tameEveryMob$petEquipmentDamage2);
        data.putInt("PetEquipmentDamage3", tameEveryMob$petEquipmentDamage3);
        data.putInt("PetEquipmentDamage4", tameEveryMob$petEquipmentDamage4);
        data.putInt("PetKillCount", tameEveryMob$petKillCount);
        data.putInt("BondTicks", tameEveryMob$bondTicks);
        data.putInt("RiddenTicks", tameEveryMob$riddenTicks);
        data.putInt("SpecialTaskProgress", tameEveryMob$specialTaskProgress);
        data.putInt("LastStandCooldown", tameEveryMob$lastStandCooldown);
        data.putInt("TaskDataVersion", tameEveryMob$taskDataVersion);
        data.putInt("TaskStage", tameEveryMob$taskStage);
        data.putInt("TaskProgress1", tameEveryMob$taskProgress1);
        data.putInt("TaskProgress2", tameEveryMob$taskProgress2);
        data.putInt("TaskProgress3", tameEveryMob$taskProgress3);
        data.putInt("TaskProgress4", tameEveryMob$taskProgress4);
        data.putBoolean("EndermanBlockPickupEnabled", tameEveryMob$endermanBlockPickupEnabled);
        data.putBoolean("DuplicateClone", tameEveryMob$duplicateClone);
        if (tameEveryMob$duplicateSourceUuid != null) data.putString("DuplicateSource", tameEveryMob$duplicateSourceUuid.toString());
        data.putInt("DuplicateCooldown", tameEveryMob$duplicateCooldown);
    }

    /**
     * Runs after the entity's own load, so the vanilla state, including health, is already in
     * place.
     */
    @Inject(method = "load", at = @At("TAIL"), require = 0)
    private void tameEveryMob$readData(ValueInput view, CallbackInfo ci) {
        Optional<ValueInput> optionalData = view.child("TameEveryMob");
        // Without a child, the fields keep whatever values they already hold, which are the
        // initial values on a freshly created entity.
        if (optionalData.isEmpty()) return;
        ValueInput data = optionalData.get();
        tameEveryMob$petMarker = data.getBooleanOr("TameEveryMobPet", false);
        tameEveryMob$tamingSource = data.getStringOr("TamingSource", "");
        tameEveryMob$tamed = data.getBooleanOr("Tamed", false);
        String owner = data.getStringOr("Owner", "");
        // A malformed owner string gives null. An absent or empty Owner key assigns nothing, so
        // ownerUuid keeps its current value.
        if (!owner.isEmpty()) try { tameEveryMob$ownerUuid = UUID.fromString(owner); } catch (IllegalArgumentException ignored) { tameEveryMob$ownerUuid = null; }
        // The fallback is FOLLOW's own name, so a missing key resolves to FOLLOW through byName.
        tameEveryMob$behaviorMode = BehaviorMode.byName(data.getStringOr("Behavior", BehaviorMode.FOLLOW.name()));
        tameEveryMob$combatMode = CombatMode.byName(data.getStringOr("Combat", CombatMode.DEFENSIVE.name()));
        tameEveryMob$miniBossPet = data.getBooleanOr("MiniBossPet", false);
        tameEveryMob$miniBossType = data.getStringOr("MiniBossType", "");
        tameEveryMob$cursedCollar = data.getBooleanOr("CursedCollar", false);
        tameEveryMob$teleportEnabled = data.getBooleanOr("TeleportEnabled", true);
        // The same three-bit mask as the setter, so stored 13 loads as 5.
        tameEveryMob$epicUnlocks = data.getIntOr("EpicSlotUnlocks", 0) & 0b111;
        tameEveryMob$petEquipment = PetEquipmentType.byId(data.getStringOr("PetEquipment", PetEquipmentType.NONE.id()));
        tameEveryMob$petEquipment2 = PetEquipmentType.byId(data.getStringOr("PetEquipment2", PetEquipmentType.NONE.id()));
        tameEveryMob$petEquipment3 = PetEquipmentType.byId(data.getStringOr("PetEquipment3", PetEquipmentType.NONE.id()));
        tameEveryMob$petEquipment4 = PetEquipmentType.byId(data.getStringOr("PetEquipment4", PetEquipmentType.NONE.id()));
        // Negative stored values are floored at 0, matching the setters, so hand-edited data
        // cannot bring in negative counters.
        tameEveryMob$petEquipmentDamage1 = Math.max(0, data.getIntOr("PetEquipmentDamage1", 0));
        tameEveryMob$petEquipmentDamage2 = Math.max(0, data.getIntOr("PetEquipmentDamage2", 0));
        tameEveryMob$petEquipmentDamage3 = Math.max(0, data.getIntOr("PetEquipmentDamage3", 0));
        tameEveryMob$petEquipmentDamage4 = Math.max(0, data.getIntOr("PetEquipmentDamage4", 0));
        tameEveryMob$petKillCount = Math.max(0, data.getIntOr("PetKillCount", 0));
        tameEveryMob$bondTicks = Math.max(0, data.getIntOr("BondTicks", 0));
        tameEveryMob$riddenTicks = Math.max(0, data.getIntOr("RiddenTicks", 0));
        tameEveryMob$specialTaskProgress = Math.max(0, data.getIntOr("SpecialTaskProgress", 0));
        tameEveryMob$lastStandCooldown = Math.max(0, data.getIntOr("LastStandCooldown", 0));
        tameEveryMob$taskDataVersion = Math.max(0, data.getIntOr("TaskDataVersion", 0));
        // Clamped to 0..4, the same range setTaskStage enforces.
        tameEveryMob$taskStage = Math.max(0, Math.min(4, data.getIntOr("TaskStage", 0)));
        tameEveryMob$taskProgress1 = Math.max(0, data.getIntOr("TaskProgress1", 0));
        tameEveryMob$taskProgress2 = Math.max(0, data.getIntOr("TaskProgress2", 0));
        tameEveryMob$taskProgress3 = Math.max(0, data.getIntOr("TaskProgress3", 0));
        tameEveryMob$taskProgress4 = Math.max(0, data.getIntOr("TaskProgress4", 0));
        tameEveryMob$endermanBlockPickupEnabled = data.getBooleanOr("EndermanBlockPickupEnabled", true);
        tameEveryMob$duplicateClone = data.getBooleanOr("DuplicateClone", false);
        String duplicateSource = data.getStringOr("DuplicateSource", "");
        // Unlike the owner, an empty or malformed DuplicateSource always resets the field to null.
        try {
            tameEveryMob$duplicateSourceUuid = duplicateSource.isEmpty() ? null : UUID.fromString(duplicateSource);
        } catch (IllegalArgumentException ignored) {
            tameEveryMob$duplicateSourceUuid = null;
        }
        tameEveryMob$duplicateCooldown = Math.max(0, data.getIntOr("DuplicateCooldown", 0));

        // The cast through Object is needed because the mixin class is not a Mob at compile time.
        // At runtime, this is the target entity.
        if ((Object) this instanceof Mob mob) {
            // Health is read from the top-level data, not the child, and captured before
            // synchronize. It is then reapplied, clamped to [0, max health after syncing]. For
            // example, a saved 30 with a max of 20 gives 20, and a missing key keeps the current
            // health.
            float savedHealth = view.getFloatOr("Health", mob.getHealth());
            ContentUpgrades.synchronize(mob);
            mob.setHealth(Math.max(0.0f, Math.min(savedHealth, mob.getMaxHealth())));
            // Recomputes the entity's size after synchronize, so the bounding box matches the
            // state just loaded.
            mob.refreshDimensions();
        }
    }

    /**
     * True only when every checked field is at its default: markers false, source empty, every
     * slot NONE, and every counter at 0 or below. A single kill, for example, makes it false, and
     * the whole block is then saved.
     */
    @Unique
    private boolean tameEveryMob$isEmpty() {
        return !tameEveryMob$petMarker && tameEveryMob$tamingSource.isEmpty() && !tameEveryMob$tamed && !tameEveryMob$miniBossPet && !tameEveryMob$cursedCollar && tameEveryMob$petEquipment == PetEquipmentType.NONE && tameEveryMob$petEquipment2 == PetEquipmentType.NONE && tameEveryMob$petEquipment3 == PetEquipmentType.NONE && tameEveryMob$petEquipment4 == PetEquipmentType.NONE && tameEveryMob$petEquipmentDamage1 <= 0 && tameEveryMob$petEquipmentDamage2 <= 0 && tameEveryMob$petEquipmentDamage3 <= 0 && tameEveryMob$petEquipmentDamage4 <= 0 && tameEveryMob$petKillCount <= 0 && tameEveryMob$bondTicks <= 0 && tameEveryMob$riddenTicks <= 0 && tameEveryMob$specialTaskProgress <= 0 && tameEveryMob$lastStandCooldown <= 0 && tameEveryMob$taskDataVersion <= 0 && tameEveryMob$taskStage <= 0 && tameEveryMob$taskProgress1 <= 0 && tameEveryMob$taskProgress2 <= 0 && tameEveryMob$taskProgress3 <= 0 && tameEveryMob$taskProgress4 <= 0;
    }

    /**
     * Boolean and UUID setters store values as given. A null UUID makes writeData leave out its
     * key.
     */
    @Override public boolean universalTaming$isTameEveryMobPet() { return tameEveryMob$petMarker; }
    @Override public void universalTaming$setTameEveryMobPet(boolean value) { tameEveryMob$petMarker = value; }
    @Override public String universalTaming$getTamingSource() { return tameEveryMob$tamingSource; }
    /**
     * Null becomes "", so getters never return null and writeData's isEmpty() checks stay valid.
     */
    @Override public void universalTaming$setTamingSource(String value) { tameEveryMob$tamingSource = value == null ? "" : value; }
    @Override public boolean universalTaming$isTamed() { return tameEveryMob$tamed; }
    @Override public void universalTaming$setTamed(boolean value) { tameEveryMob$tamed = value; }
    @Override public UUID universalTaming$getOwnerUuid() { return tameEveryMob$ownerUuid; }
    @Override public void universalTaming$setOwnerUuid(UUID uuid) { tameEveryMob$ownerUuid = uuid; }
    @Override public BehaviorMode universalTaming$getBehaviorMode() { return tameEveryMob$behaviorMode; }
    /**
     * Null falls back to the same defaults as the field initializers, so writeData can always call
     * name().
     */
    @Override public void universalTaming$setBehaviorMode(BehaviorMode mode) { tameEveryMob$behaviorMode = mode == null ? BehaviorMode.FOLLOW : mode; }
    @Override public CombatMode universalTaming$getCombatMode() { return tameEveryMob$combatMode; }
    @Override public void universalTaming$setCombatMode(CombatMode mode) { tameEveryMob$combatMode = mode == null ? CombatMode.DEFENSIVE : mode; }
    @Override public boolean universalTaming$isMiniBossPet() { return tameEveryMob$miniBossPet; }
    @Override public void universalTaming$setMiniBossPet(boolean value) { tameEveryMob$miniBossPet = value; }
    @Override public String universalTaming$getMiniBossType() { return tameEveryMob$miniBossType; }
    @Override public void universalTaming$setMiniBossType(String value) { tameEveryMob$miniBossType = value == null ? "" : value; }
    @Override public boolean universalTaming$hasCursedCollar() { return tameEveryMob$cursedCollar; }
    @Override public void universalTaming$setCursedCollar(boolean value) { tameEveryMob$cursedCollar = value; }
    @Override public boolean universalTaming$isTeleportEnabled() { return tameEveryMob$teleportEnabled; }
    @Override public void universalTaming$setTeleportEnabled(boolean value) { tameEveryMob$teleportEnabled = value; }
    @Override public PetEquipmentType universalTaming$getPetEquipment() { return tameEveryMob$petEquipment; }
    /**
     * Null becomes NONE for every slot, so writeData can always call id().
     */
    @Override public void universalTaming$setPetEquipment(PetEquipmentType equipment) { tameEveryMob$petEquipment = equipment == null ? PetEquipmentType.NONE : equipment; }
    @Override public PetEquipmentType universalTaming$getPetEquipment2() { return tameEveryMob$petEquipment2; }
    @Override public void universalTaming$setPetEquipment2(PetEquipmentType equipment) { tameEveryMob$petEquipment2 = equipment == null ? PetEquipmentType.NONE : equipment; }
    @Override public PetEquipmentType universalTaming$getPetEquipment3() { return tameEveryMob$petEquipment3; }
    @Override public void universalTaming$setPetEquipment3(PetEquipmentType equipment) { tameEveryMob$petEquipment3 = equipment == null ? PetEquipmentType.NONE : equipment; }
    @Override public PetEquipmentType universalTaming$getPetEquipment4() { return tameEveryMob$petEquipment4; }
    @Override public void universalTaming$setPetEquipment4(PetEquipmentType equipment) { tameEveryMob$petEquipment4 = equipment == null ? PetEquipmentType.NONE : equipment; }
    /**
     * Slots 2, 3 and 4 select their own counter. Any other number, including 1, 0, 5 or a
     * negative, reads slot 1; for example, slot 7 returns damage 1.
     */
    @Override public int universalTaming$getPetEquipmentDamage(int slot) { return switch (slot) { case 2 -> tameEveryMob$petEquipmentDamage2; case 3 -> tameEveryMob$petEquipmentDamage3; case 4 -> tameEveryMob$petEquipmentDamage4; default -> tameEveryMob$petEquipmentDamage1; }; }
    /**
     * The value is floored at 0 first, then stored with the same slot mapping as the getter, so
     * slot 9 writes damage 1.
     */
    @Override public void universalTaming$setPetEquipmentDamage(int slot, int value) { value = Math.max(0, value); switch (slot) { case 2 -> tameEveryMob$petEquipmentDamage2 = value; case 3 -> tameEveryMob$petEquipmentDamage3 = value; case 4 -> tameEveryMob$petEquipmentDamage4 = value; default -> tameEveryMob$petEquipmentDamage1 = value; } }
    @Override public int universalTaming$getPetKillCount() { return tameEveryMob$petKillCount; }
    @Override public void universalTaming$setPetKillCount(int value) { tameEveryMob$petKillCount = Math.max(0, value); }
    @Override public int universalTaming$getBondTicks() { return tameEveryMob$bondTicks; }
    @Override public void universalTaming$setBondTicks(int value) { tameEveryMob$bondTicks = Math.max(0, value); }
    @Override public int universalTaming$getRiddenTicks() { return tameEveryMob$riddenTicks; }
    @Override public void universalTaming$setRiddenTicks(int value) { tameEveryMob$riddenTicks = Math.max(0, value); }
    @Override public int universalTaming$getSpecialTaskProgress() { return tameEveryMob$specialTaskProgress; }
    @Override public void universalTaming$setSpecialTaskProgress(int value) { tameEveryMob$specialTaskProgress = Math.max(0, value); }
    @Override public int universalTaming$getTaskDataVersion() { return tameEveryMob$taskDataVersion; }
    @Override public void universalTaming$setTaskDataVersion(int value) { tameEveryMob$taskDataVersion = Math.max(0, value); }
    @Override public int universalTaming$getTaskStage() { return tameEveryMob$taskStage; }
    /**
     * Clamped to 0..4; for example, 5 becomes 4.
     */
    @Override public void universalTaming$setTaskStage(int value) { tameEveryMob$taskStage = Math.max(0, Math.min(4, value)); }
    @Override public int universalTaming$getTaskProgress1() { return tameEveryMob$taskProgress1; }
    @Override public void universalTaming$setTaskProgress1(int value) { tameEveryMob$taskProgress1 = Math.max(0, value); }
    @Override public int universalTaming$getTaskProgress2() { return tameEveryMob$taskProgress2; }
    @Override public void universalTaming$setTaskProgress2(int value) { tameEveryMob$taskProgress2 = Math.max(0, value); }
    @Override public int universalTaming$getTaskProgress3() { return tameEveryMob$taskProgress3; }
    @Override public void universalTaming$setTaskProgress3(int value) { tameEveryMob$taskProgress3 = Math.max(0, value); }
    @Override public int universalTaming$getTaskProgress4() { return tameEveryMob$taskProgress4; }
    @Override public void universalTaming$setTaskProgress4(int value) { tameEveryMob$taskProgress4 = Math.max(0, value); }
    @Override public int universalTaming$getLastStandCooldown() { return tameEveryMob$lastStandCooldown; }
    @Override public void universalTaming$setLastStandCooldown(int value) { tameEveryMob$lastStandCooldown = Math.max(0, value); }
    @Override public boolean universalTaming$isEndermanBlockPickupEnabled() { return tameEveryMob$endermanBlockPickupEnabled; }
    @Override public void universalTaming$setEndermanBlockPickupEnabled(boolean value) { tameEveryMob$endermanBlockPickupEnabled = value; }
    @Override public boolean universalTaming$isDuplicateClone() { return tameEveryMob$duplicateClone; }
    @Override public void universalTaming$setDuplicateClone(boolean value) { tameEveryMob$duplicateClone = value; }
    @Override public UUID universalTaming$getDuplicateSourceUuid() { return tameEveryMob$duplicateSourceUuid; }
    /**
     * Null is stored as is, and writeData then leaves out DuplicateSource.
     */
    @Override public void universalTaming$setDuplicateSourceUuid(UUID value) { tameEveryMob$duplicateSourceUuid = value; }
    @Override public int universalTaming$getDuplicateCooldown() { return tameEveryMob$duplicateCooldown; }
    @Override public void universalTaming$setDuplicateCooldown(int value) { tameEveryMob$duplicateCooldown = Math.max(0, value); }

}
