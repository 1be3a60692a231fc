/*
 * Creates and registers every item of the mod as static constants, then builds a creative tab that
 * lists most of them. It also offers lookups that tie equipment items to PetEquipmentType values
 * and tie three items to heal amounts. Each constant is built from Item.Properties made by
 * settings() and handed to register(), so registration happens during class initialization in
 * declaration order rather than inside a method. Calling the empty register() at the bottom is
 * what starts that initialization. createPetEquipmentStack and getPetEquipmentType convert in
 * opposite directions between a type and its item.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * Holds the item constants. Every public static final item field is assigned through register(),
 * so the first read of any of them initializes the whole class, with every registration and the
 * creative tab.
 */
public final class ModItems {

    /**
     * The same string goes to settings() and to register(): the first puts it into the item's own
     * resource key, the second into the registry name, so the two strings must stay identical for
     * every constant. Pocket tiers differ only in the integer passed to MobPocketItem and, for the
     * legendary tier, in fire resistance; all are capped at one per stack.
     */
    public static final MobPocketItem SMALL_MOB_POCKET = register(
            "small_mob_pocket",
            new MobPocketItem(settings("small_mob_pocket").stacksTo(1), 1)
    );

    public static final MobPocketItem MEDIUM_MOB_POCKET = register(
            "medium_mob_pocket",
            new MobPocketItem(settings("medium_mob_pocket").stacksTo(1), 3)
    );

    public static final MobPocketItem LARGE_MOB_POCKET = register(
            "large_mob_pocket",
            new MobPocketItem(settings("large_mob_pocket").stacksTo(1), 6)
    );

    public static final MobPocketItem HUGE_MOB_POCKET = register(
            "huge_mob_pocket",
            new MobPocketItem(settings("huge_mob_pocket").stacksTo(1), 10)
    );

    /**
     * fireResistant() is added only here among the mob pockets, so this tier survives fire and
     * lava as a dropped item while the four smaller tiers burn.
     */
    public static final MobPocketItem LEGENDARY_MOB_POCKET = register(
            "legendary_mob_pocket",
            new MobPocketItem(settings("legendary_mob_pocket").stacksTo(1).fireResistant(), 25)
    );

    /**
     * Built like the pockets above, with its own class, a single-item stack, fire resistance and 3
     * as its integer argument.
     */
    public static final BossPocketItem BOSS_POCKET = register(
            "boss_pocket",
            new BossPocketItem(settings("boss_pocket").stacksTo(1).fireResistant(), 3)
    );

    /**
     * Unlike the pockets, it takes no integer argument; it is single-stack and fire resistant.
     */
    public static final CreativeInfBoxItem CREATIVE_INF_BOX = register(
            "creative_inf_box",
            new CreativeInfBoxItem(settings("creative_inf_box").stacksTo(1).fireResistant())
    );

    /**
     * The three food-like items are plain Item instances with no behavior of their own. What they
     * do comes only from isHealingItem and healAmount below, so any change to these constants must
     * be mirrored there.
     */
    public static final Item HEALING_TREAT = register(
            "healing_treat",
            new Item(settings("healing_treat"))
    );

    public static final Item MONSTER_MEAT = register(
            "monster_meat",
            new Item(settings("monster_meat"))
    );

    /**
     * Only the golden apple of the three is fire resistant.
     */
    public static final Item GOLDEN_PET_APPLE = register(
            "golden_pet_apple",
            new Item(settings("golden_pet_apple").fireResistant())
    );

    /**
     * The field is typed Item although the object is a CursedCollarItem, so callers see only the
     * Item API through this field without a cast. Up to 16 fit in one stack.
     */
    public static final Item CURSED_COLLAR = register(
            "cursed_collar",
            new CursedCollarItem(settings("cursed_collar").stacksTo(16).fireResistant())
    );

    /**
     * Registered but not accepted into ITEM_GROUP below, so it is absent from the creative tab.
     */
    public static final Item MOB_CONTROL_WHISTLE = register(
            "mob_control_whistle",
            new Item(settings("mob_control_whistle").stacksTo(1))
    );
    /**
     * Both controllers are plain single-stack Item instances, so any behavior tied to them has to
     * come from code that checks for these constants.
     */
    public static final Item MOB_BEHAVIOR_CONTROLLER = register(
            "mob_behavior_controller",
            new Item(settings("mob_behavior_controller").stacksTo(1))
    );
    public static final Item MOB_UPGRADE_CONTROLLER = register(
            "mob_upgrade_controller",
            new Item(settings("mob_upgrade_controller").stacksTo(1))
    );
    /**
     * Typed Item although built as InstantPetUpgradeItem; it is single-stack, fire resistant and
     * of EPIC rarity.
     */
    public static final Item INSTANT_PET_UPGRADE = register(
            "instant_pet_upgrade",
            new InstantPetUpgradeItem(settings("instant_pet_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC))
    );
    /**
     * Six icon items for follow, stay, wander, passive, defensive and aggressive are registered as
     * plain single-stack items and left out of ITEM_GROUP. Code can build stacks of them, but the
     * creative tab does not offer them.
     */
    public static final Item UI_FOLLOW_ICON = register("ui_follow_icon", new Item(settings("ui_follow_icon").stacksTo(1)));
    public static final Item UI_STAY_ICON = register("ui_stay_icon", new Item(settings("ui_stay_icon").stacksTo(1)));
    public static final Item UI_WANDER_ICON = register("ui_wander_icon", new Item(settings("ui_wander_icon").stacksTo(1)));
    public static final Item UI_PASSIVE_ICON = register("ui_passive_icon", new Item(settings("ui_passive_icon").stacksTo(1)));
    public static final Item UI_DEFENSIVE_ICON = register("ui_defensive_icon", new Item(settings("ui_defensive_icon").stacksTo(1)));
    public static final Item UI_AGGRESSIVE_ICON = register("ui_aggressive_icon", new Item(settings("ui_aggressive_icon").stacksTo(1)));

    /**
     * durability(128) gives the totem 128 points of wear, and enchantable(12) gives it an
     * enchantment value for the enchanting table. It is fire resistant and of RARE rarity.
     */
    public static final MobRecallTotemItem MOB_RECALL_TOTEM = register(
            "mob_recall_totem",
            new MobRecallTotemItem(settings("mob_recall_totem").durability(128).enchantable(12).fireResistant().rarity(Rarity.RARE))
    );

    /**
     * Shares the totem's 128 durability, but it has no enchantable call and no fire resistance.
     */
    public static final MyMobsFinderItem MY_MOBS_FINDER = register(
            "my_mobs_finder",
            new MyMobsFinderItem(settings("my_mobs_finder").durability(128))
    );
    /**
     * Both guide books are typed Item although built as their own subclasses, so their specific
     * methods need a cast.
     */
    public static final Item TAME_GUIDE_BOOK = register(
            "tame_guide_book",
            new TameGuideBookItem(settings("tame_guide_book").stacksTo(1))
    );
    public static final Item UPGRADE_GUIDE_BOOK = register(
            "upgrade_guide_book",
            new UpgradeGuideBookItem(settings("upgrade_guide_book").stacksTo(1))
    );

    /**
     * Single-stack, fire resistant and of EPIC rarity, like INSTANT_PET_UPGRADE; it is the last
     * entry added to the creative tab.
     */
    public static final LifeStoneItem LIFE_STONE = register(
            "life_stone",
            new LifeStoneItem(settings("life_stone").stacksTo(1).fireResistant().rarity(Rarity.EPIC))
    );

    /**
     * Armour tiers go through durableSettings, and only tier VI chains fireResistant() onto the
     * properties it returns. The type passed to durableSettings and the type passed to the
     * constructor must be the same value, or the durability would come from one type while the
     * item carries another.
     */
    public static final PetEquipmentItem PET_ARMOUR_I = register("pet_armour_i",
            new PetEquipmentItem(durableSettings("pet_armour_i", PetEquipmentType.ARMOUR_I), PetEquipmentType.ARMOUR_I));
    public static final PetEquipmentItem PET_ARMOUR_II = register("pet_armour_ii",
            new PetEquipmentItem(durableSettings("pet_armour_ii", PetEquipmentType.ARMOUR_II), PetEquipmentType.ARMOUR_II));
    public static final PetEquipmentItem PET_ARMOUR_III = register("pet_armour_iii",
            new PetEquipmentItem(durableSettings("pet_armour_iii", PetEquipmentType.ARMOUR_III), PetEquipmentType.ARMOUR_III));
    public static final PetEquipmentItem PET_ARMOUR_IV = register("pet_armour_iv",
            new PetEquipmentItem(durableSettings("pet_armour_iv", PetEquipmentType.ARMOUR_IV), PetEquipmentType.ARMOUR_IV));
    public static final PetEquipmentItem PET_ARMOUR_V = register("pet_armour_v",
            new PetEquipmentItem(durableSettings("pet_armour_v", PetEquipmentType.ARMOUR_V), PetEquipmentType.ARMOUR_V));
    public static final PetEquipmentItem PET_ARMOUR_VI = register("pet_armour_vi",
            new PetEquipmentItem(durableSettings("pet_armour_vi", PetEquipmentType.ARMOUR_VI).fireResistant(), PetEquipmentType.ARMOUR_VI));

    /**
     * Ability upgrades use plain settings with stacksTo(16) and no durability, so they stack and
     * never wear. Each is built with exactly one PetEquipmentType, and createPetEquipmentStack
     * maps that type back to this constant.
     */
    public static final PetEquipmentItem MELEE_ATTACK_UPGRADE = register("melee_attack_upgrade",
            new PetEquipmentItem(settings("melee_attack_upgrade").stacksTo(16), PetEquipmentType.MELEE_ATTACK));
    public static final PetEquipmentItem ANIMAL_HUNTER_UPGRADE = register("animal_hunter_upgrade",
            new PetEquipmentItem(settings("animal_hunter_upgrade").stacksTo(16), PetEquipmentType.ANIMAL_HUNTER));
    public static final PetEquipmentItem EGG_ATTACK_UPGRADE = register("egg_attack_upgrade",
            new PetEquipmentItem(settings("egg_attack_upgrade").stacksTo(16), PetEquipmentType.EGG_ATTACK));
    public static final PetEquipmentItem FIRE_ATTACK_UPGRADE = register("fire_attack_upgrade",
            new PetEquipmentItem(settings("fire_attack_upgrade").stacksTo(16), PetEquipmentType.FIRE_ATTACK));
    public static final PetEquipmentItem ETERNAL_STINGER_UPGRADE = register("eternal_stinger_upgrade",
            new PetEquipmentItem(settings("eternal_stinger_upgrade").stacksTo(16), PetEquipmentType.ETERNAL_STINGER));
    public static final PetEquipmentItem REGENERATION_UPGRADE = register("regeneration_upgrade",
            new PetEquipmentItem(settings("regeneration_upgrade").stacksTo(16), PetEquipmentType.REGENERATION));
    public static final PetEquipmentItem SUN_SHIELD_UPGRADE = register("sun_shield_upgrade",
            new PetEquipmentItem(settings("sun_shield_upgrade").stacksTo(16), PetEquipmentType.SUN_SHIELD));
    public static final PetEquipmentItem EXPLOSION_RECOVER_UPGRADE = register("explosion_recover_upgrade",
            new PetEquipmentItem(settings("explosion_recover_upgrade").stacksTo(16), PetEquipmentType.EXPLOSION_RECOVER));
    public static final PetEquipmentItem SCARY_CREEPER_UPGRADE = register("scary_creeper_upgrade",
            new PetEquipmentItem(settings("scary_creeper_upgrade").stacksTo(16), PetEquipmentType.SCARY_CREEPER));
    public static final PetEquipmentItem ROARER_UPGRADE = register("roarer_upgrade",
            new PetEquipmentItem(settings("roarer_upgrade").stacksTo(16), PetEquipmentType.ROARER));
    public static final PetEquipmentItem WATER_BREATHING_UPGRADE = register("water_breathing_upgrade",
            new PetEquipmentItem(settings("water_breathing_upgrade").stacksTo(16), PetEquipmentType.WATER_BREATHING));

    /**
     * Tiered upgrades are separate items with separate types per tier, so each tier needs its own
     * constant, its own switch case in createPetEquipmentStack and its own tab entry.
     */
    public static final PetEquipmentItem LIFE_STEAL_I = register("life_steal_i",
            new PetEquipmentItem(settings("life_steal_i").stacksTo(16), PetEquipmentType.LIFE_STEAL_I));
    public static final PetEquipmentItem LIFE_STEAL_II = register("life_steal_ii",
            new PetEquipmentItem(settings("life_steal_ii").stacksTo(16), PetEquipmentType.LIFE_STEAL_II));
    public static final PetEquipmentItem LIFE_STEAL_III = register("life_steal_iii",
            new PetEquipmentItem(settings("life_steal_iii").stacksTo(16), PetEquipmentType.LIFE_STEAL_III));

    public static final PetEquipmentItem CRITICAL_STRIKE_I = register("critical_strike_i",
            new PetEquipmentItem(settings("critical_strike_i").stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_I));
    public static final PetEquipmentItem CRITICAL_STRIKE_II = register("critical_strike_ii",
            new PetEquipmentItem(settings("critical_strike_ii").stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_II));
    public static final PetEquipmentItem CRITICAL_STRIKE_III = register("critical_strike_iii",
            new PetEquipmentItem(settings("critical_strike_iii").stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_III));

    public static final PetEquipmentItem MULTI_SHOT_I = register("multi_shot_i",
            new PetEquipmentItem(settings("multi_shot_i").stacksTo(16), PetEquipmentType.MULTI_SHOT_I));
    public static final PetEquipmentItem MULTI_SHOT_II = register("multi_shot_ii",
            new PetEquipmentItem(settings("multi_shot_ii").stacksTo(16), PetEquipmentType.MULTI_SHOT_II));
    public static final PetEquipmentItem MULTI_SHOT_III = register("multi_shot_iii",
            new PetEquipmentItem(settings("multi_shot_iii").stacksTo(16), PetEquipmentType.MULTI_SHOT_III));
    /**
     * Unlike the multi-shot tiers around it, SHOOT_ASSIST has a single level.
     */
    public static final PetEquipmentItem SHOOT_ASSIST_UPGRADE = register("shoot_assist_upgrade",
            new PetEquipmentItem(settings("shoot_assist_upgrade").stacksTo(16), PetEquipmentType.SHOOT_ASSIST));

    public static final PetEquipmentItem LOOT_COLLECTOR_I = register("loot_collector_i",
            new PetEquipmentItem(settings("loot_collector_i").stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_I));
    public static final PetEquipmentItem LOOT_COLLECTOR_II = register("loot_collector_ii",
            new PetEquipmentItem(settings("loot_collector_ii").stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_II));
    public static final PetEquipmentItem LOOT_COLLECTOR_III = register("loot_collector_iii",
            new PetEquipmentItem(settings("loot_collector_iii").stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_III));

    public static final PetEquipmentItem LAST_STAND_I = register("last_stand_i",
            new PetEquipmentItem(settings("last_stand_i").stacksTo(16), PetEquipmentType.LAST_STAND_I));
    public static final PetEquipmentItem LAST_STAND_II = register("last_stand_ii",
            new PetEquipmentItem(settings("last_stand_ii").stacksTo(16), PetEquipmentType.LAST_STAND_II));
    public static final PetEquipmentItem LAST_STAND_III = register("last_stand_iii",
            new PetEquipmentItem(settings("last_stand_iii").stacksTo(16), PetEquipmentType.LAST_STAND_III));

    public static final PetEquipmentItem POISON_ATTACK_I = register("poison_attack_i",
            new PetEquipmentItem(settings("poison_attack_i").stacksTo(16), PetEquipmentType.POISON_ATTACK_I));
    public static final PetEquipmentItem POISON_ATTACK_II = register("poison_attack_ii",
            new PetEquipmentItem(settings("poison_attack_ii").stacksTo(16), PetEquipmentType.POISON_ATTACK_II));
    public static final PetEquipmentItem POISON_ATTACK_III = register("poison_attack_iii",
            new PetEquipmentItem(settings("poison_attack_iii").stacksTo(16), PetEquipmentType.POISON_ATTACK_III));

    /**
     * These upgrades are all single-stack. BEST_BODY, RIDE_MOBS, BOSS_POWER and DUPLICATE are fire
     * resistant, while the GIANT tiers, CHEAP_TRADER and ANGRY_BIRD are not, and the last two use
     * UNCOMMON instead of EPIC rarity.
     */
    public static final PetEquipmentItem BEST_BODY_UPGRADE = register("best_body_upgrade",
            new PetEquipmentItem(settings("best_body_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.BEST_BODY));
    public static final PetEquipmentItem RIDE_MOBS_UPGRADE = register("ride_mobs_upgrade",
            new PetEquipmentItem(settings("ride_mobs_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.RIDE_MOBS));
    public static final PetEquipmentItem BOSS_POWER_UPGRADE = register("boss_power_upgrade",
            new PetEquipmentItem(settings("boss_power_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.BOSS_POWER));
    public static final PetEquipmentItem GIANT_I_UPGRADE = register("giant_i_upgrade",
            new PetEquipmentItem(settings("giant_i_upgrade").stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_I));
    public static final PetEquipmentItem GIANT_II_UPGRADE = register("giant_ii_upgrade",
            new PetEquipmentItem(settings("giant_ii_upgrade").stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_II));
    public static final PetEquipmentItem GIANT_III_UPGRADE = register("giant_iii_upgrade",
            new PetEquipmentItem(settings("giant_iii_upgrade").stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_III));
    public static final PetEquipmentItem CHEAP_TRADER_UPGRADE = register("cheap_trader_upgrade",
            new PetEquipmentItem(settings("cheap_trader_upgrade").stacksTo(1).rarity(Rarity.UNCOMMON), PetEquipmentType.CHEAP_TRADER));
    public static final PetEquipmentItem ANGRY_BIRD_UPGRADE = register("angry_bird_upgrade",
            new PetEquipmentItem(settings("angry_bird_upgrade").stacksTo(1).rarity(Rarity.UNCOMMON), PetEquipmentType.ANGRY_BIRD));
    /**
     * A plain Item rather than a PetEquipmentItem. isPetEquipmentItem returns false for it,
     * getPetEquipmentType yields NONE for it, and no case in createPetEquipmentStack produces it.
     */
    public static final Item DOUBLE_EPIC_UPGRADE = register("double_epic_upgrade",
            new Item(settings("double_epic_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC)));
    public static final PetEquipmentItem DUPLICATE_UPGRADE = register("duplicate_upgrade",
            new PetEquipmentItem(settings("duplicate_upgrade").stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.DUPLICATE));

    /**
     * Sword tiers mirror the armour tiers: durability comes from the type through durableSettings,
     * and only VI adds fire resistance.
     */
    public static final PetEquipmentItem PET_SWORD_I = register("pet_sword_i",
            new PetEquipmentItem(durableSettings("pet_sword_i", PetEquipmentType.PET_SWORD_I), PetEquipmentType.PET_SWORD_I));
    public static final PetEquipmentItem PET_SWORD_II = register("pet_sword_ii",
            new PetEquipmentItem(durableSettings("pet_sword_ii", PetEquipmentType.PET_SWORD_II), PetEquipmentType.PET_SWORD_II));
    public static final PetEquipmentItem PET_SWORD_III = register("pet_sword_iii",
            new PetEquipmentItem(durableSettings("pet_sword_iii", PetEquipmentType.PET_SWORD_III), PetEquipmentType.PET_SWORD_III));
    public static final PetEquipmentItem PET_SWORD_IV = register("pet_sword_iv",
            new PetEquipmentItem(durableSettings("pet_sword_iv", PetEquipmentType.PET_SWORD_IV), PetEquipmentType.PET_SWORD_IV));
    public static final PetEquipmentItem PET_SWORD_V = register("pet_sword_v",
            new PetEquipmentItem(durableSettings("pet_sword_v", PetEquipmentType.PET_SWORD_V), PetEquipmentType.PET_SWORD_V));
    public static final PetEquipmentItem PET_SWORD_VI = register("pet_sword_vi",
            new PetEquipmentItem(durableSettings("pet_sword_vi", PetEquipmentType.PET_SWORD_VI).fireResistant(), PetEquipmentType.PET_SWORD_VI));

    /**
     * Declared after every item, so all item constants are already assigned when class
     * initialization reaches it. The title is a translation key, so without a matching language
     * entry the tab shows the raw key. The icon is a supplier, so its stack is built only when the
     * tab needs it, and displayItems runs only when the tab's contents are built.
     */
    public static final CreativeModeTab ITEM_GROUP = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            TameEveryMobMod.id("main"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.tameeverymob.main"))
                    .icon(() -> new ItemStack(SMALL_MOB_POCKET))
                    .displayItems((context, entries) -> {
                        // The accept order here is the order shown in the tab and differs from
                        // declaration order; for example, swords follow armour directly and
                        // ETERNAL_STINGER comes before FIRE_ATTACK. The whistle and the six UI
                        // icons have no line, so a new item shows up in the tab only if a line is
                        // added here.
                        entries.accept(MOB_BEHAVIOR_CONTROLLER);
                        entries.accept(MOB_UPGRADE_CONTROLLER);
                        entries.accept(MOB_RECALL_TOTEM);
                        entries.accept(TAME_GUIDE_BOOK);
                        entries.accept(UPGRADE_GUIDE_BOOK);
                        entries.accept(INSTANT_PET_UPGRADE);
                        entries.accept(MY_MOBS_FINDER);
                        entries.accept(SMALL_MOB_POCKET);
                        entries.accept(MEDIUM_MOB_POCKET);
                        entries.accept(LARGE_MOB_POCKET);
                        entries.accept(HUGE_MOB_POCKET);
                        entries.accept(LEGENDARY_MOB_POCKET);
                        entries.accept(BOSS_POCKET);
                        entries.accept(CREATIVE_INF_BOX);
                        entries.accept(HEALING_TREAT);
                        entries.accept(MONSTER_MEAT);
                        entries.accept(GOLDEN_PET_APPLE);
                        entries.accept(CURSED_COLLAR);
                        entries.accept(PET_ARMOUR_I);
                        entries.accept(PET_ARMOUR_II);
                        entries.accept(PET_ARMOUR_III);
                        entries.accept(PET_ARMOUR_IV);
                        entries.accept(PET_ARMOUR_V);
                        entries.accept(PET_ARMOUR_VI);
                        entries.accept(PET_SWORD_I);
                        entries.accept(PET_SWORD_II);
                        entries.accept(PET_SWORD_III);
                        entries.accept(PET_SWORD_IV);
                        entries.accept(PET_SWORD_V);
                        entries.accept(PET_SWORD_VI);
                        entries.accept(MELEE_ATTACK_UPGRADE);
                        entries.accept(ANIMAL_HUNTER_UPGRADE);
                        entries.accept(EGG_ATTACK_UPGRADE);
                        entries.accept(ETERNAL_STINGER_UPGRADE);
                        entries.accept(FIRE_ATTACK_UPGRADE);
                        entries.accept(REGENERATION_UPGRADE);
                        entries.accept(SUN_SHIELD_UPGRADE);
                        entries.accept(EXPLOSION_RECOVER_UPGRADE);
                        entries.accept(SCARY_CREEPER_UPGRADE);
                        entries.accept(ROARER_UPGRADE);
                        entries.accept(WATER_BREATHING_UPGRADE);
                        entries.accept(LIFE_STEAL_I);
                        entries.accept(LIFE_STEAL_II);
                        entries.accept(LIFE_STEAL_III);
                        entries.accept(CRITICAL_STRIKE_I);
                        entries.accept(CRITICAL_STRIKE_II);
                        entries.accept(CRITICAL_STRIKE_III);
                        entries.accept(MULTI_SHOT_I);
                        entries.accept(MULTI_SHOT_II);
                        entries.accept(MULTI_SHOT_III);
                        entries.accept(SHOOT_ASSIST_UPGRADE);
                        entries.accept(LOOT_COLLECTOR_I);
                        entries.accept(LOOT_COLLECTOR_II);
                        entries.accept(LOOT_COLLECTOR_III);
                        entries.accept(LAST_STAND_I);
                        entries.accept(LAST_STAND_II);
                        entries.accept(LAST_STAND_III);
                        entries.accept(POISON_ATTACK_I);
                        entries.accept(POISON_ATTACK_II);
                        entries.accept(POISON_ATTACK_III);
                        entries.accept(BEST_BODY_UPGRADE);
                        entries.accept(RIDE_MOBS_UPGRADE);
                        entries.accept(BOSS_POWER_UPGRADE);
                        entries.accept(DUPLICATE_UPGRADE);
                        entries.accept(GIANT_I_UPGRADE);
                        entries.accept(GIANT_II_UPGRADE);
                        entries.accept(GIANT_III_UPGRADE);
                        entries.accept(CHEAP_TRADER_UPGRADE);
                        entries.accept(ANGRY_BIRD_UPGRADE);
                        entries.accept(DOUBLE_EPIC_UPGRADE);
                        entries.accept(LIFE_STONE);
                    })
                    .build()
    );

    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * Builds a new Properties object for each call and stamps it with the item's resource key in
     * the mod's namespace. Because every constant gets its own instance, chained calls such as
     * stacksTo or fireResistant change only that item.
     */
    private static Item.Properties settings(String id) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, TameEveryMobMod.id(id));
        return new Item.Properties().setId(key);
    }

    /**
     * Maximum durability comes from the equipment type, so wear is tuned in PetEquipmentType.
     * durability() also caps the stack size at one, which is why these items have no stacksTo
     * call. Swords get the table enchantability 12 of PetEquipmentItem.getEnchantability();
     * armour gets none, so only books at an anvil enchant it.
     */
    private static Item.Properties durableSettings(String id, PetEquipmentType type) {
        Item.Properties settings = settings(id).durability(type.maxDurability());
        return type.isSword() ? settings.enchantable(12) : settings;
    }
    /**
     * True for every PetEquipmentItem constant, including the durable armour and swords. False for
     * DOUBLE_EPIC_UPGRADE and for an empty stack, whose item is air.
     */
    public static boolean isPetEquipmentItem(ItemStack stack) {
        return stack.getItem() instanceof PetEquipmentItem;
    }
    /**
     * Reads the type through a pattern-matching instanceof. Any other item, including an empty
     * stack, maps to NONE, so callers compare the result against NONE rather than checking for
     * null.
     */
    public static PetEquipmentType getPetEquipmentType(ItemStack stack) {
        return stack.getItem() instanceof PetEquipmentItem equipmentItem
                ? equipmentItem.equipmentType()
                : PetEquipmentType.NONE;
    }
    /**
     * Opposite of getPetEquipmentType: each case returns a new one-item stack of the constant that
     * was constructed with that same type, so the caller owns the stack it gets. NONE and any type
     * without a case fall to default, so a newly added PetEquipmentType needs a case here or its
     * stack comes back empty.
     */
    public static ItemStack createPetEquipmentStack(PetEquipmentType type) {
        return switch (type) {
            case ARMOUR_I -> new ItemStack(PET_ARMOUR_I);
            case ARMOUR_II -> new ItemStack(PET_ARMOUR_II);
            case ARMOUR_III -> new ItemStack(PET_ARMOUR_III);
            case ARMOUR_IV -> new ItemStack(PET_ARMOUR_IV);
            case ARMOUR_V -> new ItemStack(PET_ARMOUR_V);
            case ARMOUR_VI -> new ItemStack(PET_ARMOUR_VI);
            case MELEE_ATTACK -> new ItemStack(MELEE_ATTACK_UPGRADE);
            case ANIMAL_HUNTER -> new ItemStack(ANIMAL_HUNTER_UPGRADE);
            case EGG_ATTACK -> new ItemStack(EGG_ATTACK_UPGRADE);
            case FIRE_ATTACK -> new ItemStack(FIRE_ATTACK_UPGRADE);
            case ETERNAL_STINGER -> new ItemStack(ETERNAL_STINGER_UPGRADE);
            case REGENERATION -> new ItemStack(REGENERATION_UPGRADE);
            case SUN_SHIELD -> new ItemStack(SUN_SHIELD_UPGRADE);
            case EXPLOSION_RECOVER -> new ItemStack(EXPLOSION_RECOVER_UPGRADE);
            case SCARY_CREEPER -> new ItemStack(SCARY_CREEPER_UPGRADE);
            case ROARER -> new ItemStack(ROARER_UPGRADE);
            case WATER_BREATHING -> new ItemStack(WATER_BREATHING_UPGRADE);
            case LIFE_STEAL_I -> new ItemStack(LIFE_STEAL_I);
            case LIFE_STEAL_II -> new ItemStack(LIFE_STEAL_II);
            case LIFE_STEAL_III -> new ItemStack(LIFE_STEAL_III);
            case CRITICAL_STRIKE_I -> new ItemStack(CRITICAL_STRIKE_I);
            case CRITICAL_STRIKE_II -> new ItemStack(CRITICAL_STRIKE_II);
            case CRITICAL_STRIKE_III -> new ItemStack(CRITICAL_STRIKE_III);
            case MULTI_SHOT_I -> new ItemStack(MULTI_SHOT_I);
            case MULTI_SHOT_II -> new ItemStack(MULTI_SHOT_II);
            case MULTI_SHOT_III -> new ItemStack(MULTI_SHOT_III);
            case SHOOT_ASSIST -> new ItemStack(SHOOT_ASSIST_UPGRADE);
            case LOOT_COLLECTOR_I -> new ItemStack(LOOT_COLLECTOR_I);
            case LOOT_COLLECTOR_II -> new ItemStack(LOOT_COLLECTOR_II);
            case LOOT_COLLECTOR_III -> new ItemStack(LOOT_COLLECTOR_III);
            case LAST_STAND_I -> new ItemStack(LAST_STAND_I);
            case LAST_STAND_II -> new ItemStack(LAST_STAND_II);
            case LAST_STAND_III -> new ItemStack(LAST_STAND_III);
            case POISON_ATTACK_I -> new ItemStack(POISON_ATTACK_I);
            case POISON_ATTACK_II -> new ItemStack(POISON_ATTACK_II);
            case POISON_ATTACK_III -> new ItemStack(POISON_ATTACK_III);
            case BEST_BODY -> new ItemStack(BEST_BODY_UPGRADE);
            case RIDE_MOBS -> new ItemStack(RIDE_MOBS_UPGRADE);
            case BOSS_POWER -> new ItemStack(BOSS_POWER_UPGRADE);
            case GIANT_I -> new ItemStack(GIANT_I_UPGRADE);
            case GIANT_II -> new ItemStack(GIANT_II_UPGRADE);
            case GIANT_III -> new ItemStack(GIANT_III_UPGRADE);
            case CHEAP_TRADER -> new ItemStack(CHEAP_TRADER_UPGRADE);
            case ANGRY_BIRD -> new ItemStack(ANGRY_BIRD_UPGRADE);
            case DUPLICATE -> new ItemStack(DUPLICATE_UPGRADE);
            case PET_SWORD_I -> new ItemStack(PET_SWORD_I);
            case PET_SWORD_II -> new ItemStack(PET_SWORD_II);
            case PET_SWORD_III -> new ItemStack(PET_SWORD_III);
            case PET_SWORD_IV -> new ItemStack(PET_SWORD_IV);
            case PET_SWORD_V -> new ItemStack(PET_SWORD_V);
            case PET_SWORD_VI -> new ItemStack(PET_SWORD_VI);
            // EMPTY is the shared empty stack, so callers detect the no-item case with isEmpty().
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Membership test for the three items that healAmount treats specially. stack.is compares only
     * the item, so the stack's count and components do not affect the result.
     */
    public static boolean isHealingItem(ItemStack stack) {
        return stack.is(HEALING_TREAT) || stack.is(MONSTER_MEAT) || stack.is(GOLDEN_PET_APPLE);
    }

    /**
     * Checks the golden apple first, then monster meat, then the treat; a stack holds one item, so
     * at most one branch matches. Example: with maxHealth 40, a golden apple returns 40, monster
     * meat returns 10 and the treat returns 6. maxHealth is read only for the golden apple.
     */
    public static float healAmount(ItemStack stack, float maxHealth) {
        if (stack.is(GOLDEN_PET_APPLE)) {
            return maxHealth;
        }

        if (stack.is(MONSTER_MEAT)) {
            return 10.0F;
        }

        if (stack.is(HEALING_TREAT)) {
            return 6.0F;
        }

        // Fallback for any stack that is none of the three. Callers that check isHealingItem first
        // never reach it, while a call without that check returns 4 for any item, an empty stack
        // included.
        return 4.0F;
    }

    /**
     * Registers the item under the mod's namespace and returns the same instance typed as T. This
     * lets constants such as the pockets and the equipment keep their specific class without
     * casts.
     */
    private static <T extends Item> T register(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, TameEveryMobMod.id(path), item);
    }

    /**
     * Only logs, but calling any static method initializes the class, which runs every register
     * call above. It therefore has to be called during mod initialization, while the item registry
     * still accepts entries.
     */
    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob items.");
    }
}
