package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * Tracks which of the slots 1 to 3 are unlocked for epic equipment.
 */
public final class EpicSlotRules {

    private EpicSlotRules() {
    }

    /**
     * Bit 0 is slot 1, bit 1 slot 2, bit 2 slot 3; for example 0b101 unlocks slots 1 and 3. Slot 4
     * is not tracked here.
     */
    public static boolean isUnlocked(Mob mob, int slot) {
        return slot >= 1 && slot <= 3
            && mob instanceof TameDataHolder holder
            && (holder.universalTaming$getEpicUnlocks() & (1 << (slot - 1))) != 0;
    }

    public static boolean acceptsEpic(Mob mob, int slot) {
        // Slot 4 always accepts epic equipment.
        return slot == 4 || isUnlocked(mob, slot);
    }

    /** Unlocks a slot for epic equipment, only while no slot is unlocked yet. */
    public static boolean unlock(Mob mob, int slot) {
        // A nonzero mask rejects the unlock, so this path can never unlock a second slot.
        if (mob.level().isClientSide() || slot < 1 || slot > 3 || !TameHelper.isTamed(mob)
            || !PetUpgradeTasks.isUnlocked(mob, slot)
            || !(mob instanceof TameDataHolder holder)
            || holder.universalTaming$getEpicUnlocks() != 0) {
            return false;
        }
        holder.universalTaming$setEpicUnlocks(
            holder.universalTaming$getEpicUnlocks() | (1 << (slot - 1))
        );
        return true;
    }

    /** Locks an unlocked slot again if it holds no equipment. */
    public static boolean remove(Mob mob, int slot) {
        // Refused while the slot holds equipment, so locking never strands an item.
        if (mob.level().isClientSide() || !isUnlocked(mob, slot)
            || TameHelper.getPetEquipment(mob, slot) != PetEquipmentType.NONE) {
            return false;
        }
        // isUnlocked has already shown that mob is a TameDataHolder.
        TameDataHolder holder = (TameDataHolder) mob;
        holder.universalTaming$setEpicUnlocks(
            holder.universalTaming$getEpicUnlocks() & ~(1 << (slot - 1))
        );
        return true;
    }

    /**
     * Keeps only the lowest unlocked slot. Each extra unlock returns its epic
     * equipment, if any, and a Double Epic Upgrade.
     */
    public static List<ItemStack> recoverExtraUnlocks(Mob mob) {
        List<ItemStack> recovered = new ArrayList<>();
        if (mob.level().isClientSide() || !(mob instanceof TameDataHolder holder)) {
            return recovered;
        }
        // Only the three slot bits are read, and the lowest set bit is kept. Example: 0b110 keeps
        // slot 2 and recovers slot 3; a mask of 0 keeps nothing and returns nothing.
        int mask = holder.universalTaming$getEpicUnlocks() & 0b111;
        int keep = Integer.lowestOneBit(mask);
        for (int slot = 1; slot <= 3; slot++) {
            int bit = 1 << (slot - 1);
            if ((mask & bit) != 0 && bit != keep) {
                // Non-epic equipment stays in its slot; only epic equipment is taken out and
                // returned.
                if (TameHelper.getPetEquipment(mob, slot).isEpic()) {
                    recovered.add(TameHelper.getPetEquipmentStack(mob, slot));
                    TameHelper.setPetEquipment(mob, slot, PetEquipmentType.NONE);
                }
                // Every extra unlock returns one upgrade, whether or not its slot held anything.
                recovered.add(new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE));
            }
        }
        // Writing keep back also clears any bits above slot 3.
        holder.universalTaming$setEpicUnlocks(keep);
        return recovered;
    }
}
