/*
 * Catalogues every pet equipment option as an enum constant carrying a string id, a display label,
 * a numeric value, a kind, and the vanilla items to show in the main hand and the four armour
 * slots. Kind predicates and per-constant checks let callers classify a type. tier() and
 * familyId() derive a level and a shared group from the constant's name, and conflictsWith()
 * combines them to reject two tiered types of the same family. byId() maps stored strings back to
 * constants, falling back to NONE, while maxDurability() and armorItemFor() supply per-type
 * durability and slot items.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Locale;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum PetEquipmentType {
    /**
     * Arguments run id, label, value, kind, main-hand item, then helmet, chestplate, leggings and
     * boots. Items.AIR marks an empty slot, so NONE and every upgrade show no item. Each id equals
     * the lower-cased constant name.
     */
    NONE("none", "None", 0.0F, EquipmentKind.NONE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    /**
     * Armour tiers fill all four armour slots and leave the main hand empty; value rises by 1.0
     * per step, from 1.0 to 6.0.
     */
    ARMOUR_I("armour_i", "Pet Armour I", 1.0F, EquipmentKind.ARMOUR, Items.AIR, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS),
    ARMOUR_II("armour_ii", "Pet Armour II", 2.0F, EquipmentKind.ARMOUR, Items.AIR, Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS),
    ARMOUR_III("armour_iii", "Pet Armour III", 3.0F, EquipmentKind.ARMOUR, Items.AIR, Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS),
    ARMOUR_IV("armour_iv", "Pet Armour IV", 4.0F, EquipmentKind.ARMOUR, Items.AIR, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS),
    ARMOUR_V("armour_v", "Pet Armour V", 5.0F, EquipmentKind.ARMOUR, Items.AIR, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS),
    ARMOUR_VI("armour_vi", "Pet Armour VI", 6.0F, EquipmentKind.ARMOUR, Items.AIR, Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS),
    /**
     * Among upgrades, only MELEE_ATTACK (2.5) and EGG_ATTACK (0.5) carry a nonzero value.
     */
    MELEE_ATTACK("melee_attack", "Combat Instinct Upgrade", 2.5F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    ANIMAL_HUNTER("animal_hunter", "Animal Hunter Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    EGG_ATTACK("egg_attack", "Egg Attack Upgrade", 0.5F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    FIRE_ATTACK("fire_attack", "Fire Attack Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    ETERNAL_STINGER("eternal_stinger", "Eternal Stinger Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    REGENERATION("regeneration", "Regeneration Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    SUN_SHIELD("sun_shield", "Sun Shield Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    EXPLOSION_RECOVER("explosion_recover", "Explosion Recover Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    SCARY_CREEPER("scary_creeper", "Scary Creeper Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    ROARER("roarer", "Roarer Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    WATER_BREATHING("water_breathing", "Water Breathing Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LIFE_STEAL_I("life_steal_i", "Life Steal I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LIFE_STEAL_II("life_steal_ii", "Life Steal II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LIFE_STEAL_III("life_steal_iii", "Life Steal III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    CRITICAL_STRIKE_I("critical_strike_i", "Critical Strike I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    CRITICAL_STRIKE_II("critical_strike_ii", "Critical Strike II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    CRITICAL_STRIKE_III("critical_strike_iii", "Critical Strike III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    MULTI_SHOT_I("multi_shot_i", "Multi Shot I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    MULTI_SHOT_II("multi_shot_ii", "Multi Shot II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    MULTI_SHOT_III("multi_shot_iii", "Multi Shot III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    SHOOT_ASSIST("shoot_assist", "Shoot Assist Upgrade", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LOOT_COLLECTOR_I("loot_collector_i", "Loot Collector I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LOOT_COLLECTOR_II("loot_collector_ii", "Loot Collector II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LOOT_COLLECTOR_III("loot_collector_iii", "Loot Collector III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LAST_STAND_I("last_stand_i", "Last Stand I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LAST_STAND_II("last_stand_ii", "Last Stand II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    LAST_STAND_III("last_stand_iii", "Last Stand III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    POISON_ATTACK_I("poison_attack_i", "Poison Attack I", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    POISON_ATTACK_II("poison_attack_ii", "Poison Attack II", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    POISON_ATTACK_III("poison_attack_iii", "Poison Attack III", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    /**
     * EPIC constants also count as upgrades, since isUpgrade() accepts both UPGRADE and EPIC.
     */
    BEST_BODY("best_body", "Best Body Upgrade", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    RIDE_MOBS("ride_mobs", "Ride Mobs Upgrade", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    BOSS_POWER("boss_power", "BOSS Power Upgrade", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    DUPLICATE("duplicate", "Duplicate Upgrade", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    GIANT_I("giant_i", "Giant I", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    GIANT_II("giant_ii", "Giant II", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    GIANT_III("giant_iii", "Giant III", 0.0F, EquipmentKind.EPIC, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    CHEAP_TRADER("cheap_trader", "Cheap Trader", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    ANGRY_BIRD("angry_bird", "Angry Bird", 0.0F, EquipmentKind.UPGRADE, Items.AIR, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    /**
     * Swords put their item in the main hand only and leave every armour slot as AIR, so
     * armorItemFor() returns AIR for them in any slot.
     */
    PET_SWORD_I("pet_sword_i", "Pet Sword I", 3.0F, EquipmentKind.SWORD, Items.WOODEN_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    PET_SWORD_II("pet_sword_ii", "Pet Sword II", 4.0F, EquipmentKind.SWORD, Items.GOLDEN_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    PET_SWORD_III("pet_sword_iii", "Pet Sword III", 4.5F, EquipmentKind.SWORD, Items.STONE_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    PET_SWORD_IV("pet_sword_iv", "Pet Sword IV", 6.0F, EquipmentKind.SWORD, Items.IRON_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    PET_SWORD_V("pet_sword_v", "Pet Sword V", 7.0F, EquipmentKind.SWORD, Items.DIAMOND_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR),
    PET_SWORD_VI("pet_sword_vi", "Pet Sword VI", 8.0F, EquipmentKind.SWORD, Items.NETHERITE_SWORD, Items.AIR, Items.AIR, Items.AIR, Items.AIR);

    /**
     * Lookup key matched by byId(). For constants outside the seven prefixed families, it is also
     * what familyId() returns.
     */
    private final String id;
    private final String label;
    /**
     * Per-type number read by value(); it is zero for NONE and for most upgrades.
     */
    private final float value;
    private final EquipmentKind kind;
    /**
     * AIR unless the type is a sword.
     */
    private final Item mainHandItem;
    private final Item helmet;
    private final Item chestplate;
    private final Item leggings;
    private final Item boots;

    PetEquipmentType(String id, String label, float value, EquipmentKind kind, Item mainHandItem, Item helmet, Item chestplate, Item leggings, Item boots) {
        this.id = id;
        this.label = label;
        this.value = value;
        this.kind = kind;
        this.mainHandItem = mainHandItem;
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    public String id() {
        return this.id;
    }

    public String label() {
        return this.label;
    }

    public float value() {
        return this.value;
    }

    public EquipmentKind kind() {
        return this.kind;
    }

    public boolean isArmour() {
        return this.kind == EquipmentKind.ARMOUR;
    }

    public boolean isSword() {
        return this.kind == EquipmentKind.SWORD;
    }

    /**
     * True for both UPGRADE and EPIC kinds, so isEpic() is a narrower test inside this one.
     */
    public boolean isUpgrade() {
        return this.kind == EquipmentKind.UPGRADE || this.kind == EquipmentKind.EPIC;
    }

    public boolean isEpic() {
        return this.kind == EquipmentKind.EPIC;
    }

    public boolean isAnimalHunter() {
        return this == ANIMAL_HUNTER;
    }

    public boolean isEggAttack() {
        return this == EGG_ATTACK;
    }

    public boolean isFireAttack() {
        return this == FIRE_ATTACK;
    }

    public boolean isBestBody() {
        return this == BEST_BODY;
    }

    public boolean isEternalStinger() {
        return this == ETERNAL_STINGER;
    }

    public boolean isRideMobs() {
        return this == RIDE_MOBS;
    }

    public boolean isBossPower() {
        return this == BOSS_POWER;
    }

    public boolean isRegeneration() {
        return this == REGENERATION;
    }

    public boolean isSunShield() {
        return this == SUN_SHIELD;
    }

    public boolean isExplosionRecover() {
        return this == EXPLOSION_RECOVER;
    }

    public boolean isScaryCreeper() {
        return this == SCARY_CREEPER;
    }

    public boolean isRoarer() {
        return this == ROARER;
    }

    public boolean isWaterBreathing() {
        return this == WATER_BREATHING;
    }

    public boolean isDuplicate() {
        return this == DUPLICATE;
    }

    /**
     * Matches all three tiers, for example LIFE_STEAL_II, because it compares the derived family
     * rather than a single constant; the other family checks below work the same way.
     */
    public boolean isLifeSteal() {
        return this.familyId().equals("life_steal");
    }

    public boolean isCriticalStrike() {
        return this.familyId().equals("critical_strike");
    }

    public boolean isMultiShot() {
        return this.familyId().equals("multi_shot");
    }

    public boolean isShootAssist() {
        return this == SHOOT_ASSIST;
    }

    public boolean isLootCollector() {
        return this.familyId().equals("loot_collector");
    }

    public boolean isLastStand() {
        return this.familyId().equals("last_stand");
    }

    public boolean isPoisonAttack() {
        return this.familyId().equals("poison_attack");
    }

    public Item mainHandItem() {
        return this.mainHandItem;
    }

    /**
     * Durability for each armour and sword constant. NONE and every upgrade fall through to 0.
     * ARMOUR_III and ARMOUR_IV share 825.
     */
    public int maxDurability() {
        return switch (this) {
            case ARMOUR_I -> 275;
            case ARMOUR_II -> 385;
            case ARMOUR_III -> 825;
            case ARMOUR_IV -> 825;
            case ARMOUR_V -> 1815;
            case ARMOUR_VI -> 2035;
            case PET_SWORD_I -> 59;
            case PET_SWORD_II -> 32;
            case PET_SWORD_III -> 131;
            case PET_SWORD_IV -> 250;
            case PET_SWORD_V -> 1561;
            case PET_SWORD_VI -> 2031;
            default -> 0;
        };
    }

    /**
     * Derives the level from the constant name's suffix, not from the id. Only _I, _II and _III
     * are recognised. So LIFE_STEAL_II gives 2, while ARMOUR_IV, ARMOUR_V, ARMOUR_VI, PET_SWORD_VI
     * and untiered names such as NONE all give 0.
     */
    public int tier() {
        if (this.name().endsWith("_III")) {
            return 3;
        }

        if (this.name().endsWith("_II")) {
            return 2;
        }

        return this.name().endsWith("_I") ? 1 : 0;
    }

    /**
     * Prefix test on the constant name, true for GIANT_I, GIANT_II and GIANT_III.
     */
    public boolean isGiant() {
        return this.name().startsWith("GIANT_");
    }

    /**
     * Groups tiered constants by dropping their level. Each of the seven prefixed families maps to
     * one shared string, and every other constant returns its own id. So ARMOUR_I yields armour_i
     * and ARMOUR_II yields armour_ii, which count as different families.
     */
    public String familyId() {
        if (this.isGiant()) {
            return "giant";
        }

        if (this.name().startsWith("LIFE_STEAL_")) {
            return "life_steal";
        }

        if (this.name().startsWith("CRITICAL_STRIKE_")) {
            return "critical_strike";
        }

        if (this.name().startsWith("MULTI_SHOT_")) {
            return "multi_shot";
        }

        if (this.name().startsWith("LOOT_COLLECTOR_")) {
            return "loot_collector";
        }

        if (this.name().startsWith("LAST_STAND_")) {
            return "last_stand";
        }

        if (this.name().startsWith("POISON_ATTACK_")) {
            return "poison_attack";
        }

        // Constants outside those prefixes fall back to their id, so each forms a family of its
        // own.
        return this.id;
    }

    /**
     * Two types conflict only when both have a tier above zero and share a family. LIFE_STEAL_I
     * against LIFE_STEAL_III has tiers 1 and 3 and family life_steal, so it returns true. GIANT_II
     * against LIFE_STEAL_II differ in family, so it returns false. A tiered type also conflicts
     * with itself. ARMOUR_I against ARMOUR_II returns false because their families are their
     * distinct ids. A null argument returns false before any call is made on it.
     */
    public boolean conflictsWith(PetEquipmentType other) {
        return other != null
            && other != NONE
            && this.tier() > 0
            && other.tier() > 0
            && this.familyId().equals(other.familyId());
    }

    /**
     * Maps the four armour slots to this type's stored items. Any other slot, such as either hand,
     * yields AIR.
     */
    public Item armorItemFor(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> this.helmet;
            case CHEST -> this.chestplate;
            case LEGS -> this.leggings;
            case FEET -> this.boots;
            default -> Items.AIR;
        };
    }

    /**
     * Resolves a stored string back to a constant, returning NONE for null, blank or unmatched
     * input, so callers never receive null.
     */
    public static PetEquipmentType byId(String id) {
        if (id == null || id.isBlank()) {
            return NONE;
        }

        // Lower-casing with Locale.ROOT makes the match case-insensitive without locale-specific
        // letter rules, so ARMOUR_I and armour_i both resolve. Surrounding whitespace is not
        // trimmed, so an input with a leading space finds no match.
        String normalized = id.toLowerCase(Locale.ROOT);
        for (PetEquipmentType type : values()) {
            // Accepts either the id or the lower-cased constant name. The loop returns the first
            // constant in declaration order that matches.
            if (type.id.equals(normalized) || type.name().toLowerCase(Locale.ROOT).equals(normalized)) {
                return type;
            }
        }

        // Unknown strings map to NONE rather than throwing, so an unrecognised saved value reads
        // back as no equipment.
        return NONE;
    }

    /**
     * Broad category stored on each constant; the kind predicates above compare against it.
     */
    public enum EquipmentKind {
        NONE,
        ARMOUR,
        SWORD,
        UPGRADE,
        EPIC
    }
}
