/*
 * Maps each entity type, by its registry path, to the items that count as taming bait for it, and
 * answers lookups against that table. A static block fills one LinkedHashMap through add. Every
 * public query turns the EntityType into its path with entityPath first, so the namespace is
 * ignored. isValidBait and hasSpecificBait read the table, baitText turns an entry into readable
 * item names, and copyBaitsForDocs hands it out in insertion order. chanceMultiplier works apart
 * from the table and hard-codes per-item factors for five mobs.
 */
package de.brarirex.tameeverymob.tame;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class TameBaits {
    /**
     * Keys are bare entity paths such as "cow"; values are full item ids with namespace, compared
     * as plain strings. Insertion order is kept, which sets the order of copyBaitsForDocs.
     */
    private static final Map<String, String[]> BAITS = new LinkedHashMap<>();

    static {
        add("cow", "minecraft:leather");
        add("mooshroom", "minecraft:mushroom_stew");
        add("sheep", "minecraft:white_wool");
        add("pig", "minecraft:mud");
        add("chicken", "minecraft:feather");
        add("rabbit", "minecraft:rabbit_hide", "minecraft:rabbit_foot");
        add("horse", "minecraft:leather");
        add("donkey", "minecraft:barrel");
        add("mule", "minecraft:barrel");
        add("skeleton_horse", "minecraft:bone_block");
        add("zombie_horse", "minecraft:rotten_flesh");
        add("llama", "minecraft:leather");
        add("trader_llama", "minecraft:leather");

        add("cat", "minecraft:string", "minecraft:rabbit_foot");
        add("ocelot", "minecraft:rabbit_foot", "minecraft:feather");
        add("wolf", "minecraft:flint");
        add("fox", "minecraft:rabbit_foot", "minecraft:leather");
        add("panda", "minecraft:cake");
        add("turtle", "minecraft:turtle_scute");
        add("goat", "minecraft:goat_horn");
        add("frog", "minecraft:ochre_froglight", "minecraft:verdant_froglight", "minecraft:pearlescent_froglight");
        add("tadpole", "minecraft:clay_ball");
        add("camel", "minecraft:sand");
        add("sniffer", "minecraft:pitcher_plant", "minecraft:torchflower");
        add("armadillo", "minecraft:armadillo_scute");
        add("parrot", "minecraft:feather");

        add("bee", "minecraft:honeycomb", "minecraft:honey_bottle");
        add("allay", "minecraft:note_block");

        add("axolotl", "minecraft:clay_ball");
        add("squid", "minecraft:ink_sac");
        add("glow_squid", "minecraft:glow_ink_sac");
        add("bat", "minecraft:apple");
        add("cod", "minecraft:kelp");
        add("salmon", "minecraft:kelp");
        add("tropical_fish", "minecraft:kelp");
        add("pufferfish", "minecraft:kelp");
        add("dolphin", "minecraft:heart_of_the_sea", "minecraft:nautilus_shell");

        add("villager", "minecraft:bell");
        add("wandering_trader", "minecraft:emerald_block");
        // Both iron golem items count as bait; chanceMultiplier then gives the poppy 0.20 and the
        // iron block 1.8.
        add("iron_golem", "minecraft:poppy", "minecraft:iron_block");
        add("snow_golem", "minecraft:snow_block");

        add("piglin", "minecraft:gold_block", "minecraft:golden_sword");
        add("strider", "minecraft:warped_wart_block");
        add("zombified_piglin", "minecraft:gold_nugget", "minecraft:rotten_flesh");
        add("enderman", "minecraft:ender_eye", "minecraft:chorus_fruit");
        add("polar_bear", "minecraft:blue_ice", "minecraft:snow_block");
        add("drowned", "minecraft:nautilus_shell", "minecraft:rotten_flesh");

        add("zombie", "minecraft:rotten_flesh");
        add("zombie_villager", "minecraft:rotten_flesh");
        add("husk", "minecraft:dead_bush", "minecraft:rotten_flesh");
        add("skeleton", "minecraft:bone");
        add("stray", "minecraft:snow_block", "minecraft:bone");
        add("bogged", "minecraft:brown_mushroom", "minecraft:red_mushroom");
        add("parched", "minecraft:bone", "minecraft:sand");

        add("spider", "minecraft:string", "minecraft:spider_eye");
        add("cave_spider", "minecraft:string", "minecraft:spider_eye");
        add("creeper", "minecraft:gunpowder");
        add("slime", "minecraft:slime_ball");

        add("witch", "minecraft:glass_bottle", "minecraft:redstone", "minecraft:glowstone_dust");
        add("pillager", "minecraft:crossbow");
        add("vindicator", "minecraft:iron_axe");
        add("evoker", "minecraft:totem_of_undying");
        add("vex", "minecraft:amethyst_shard", "minecraft:iron_sword");
        add("ravager", "minecraft:hay_block");

        add("silverfish", "minecraft:stone");
        add("endermite", "minecraft:ender_pearl");
        add("phantom", "minecraft:phantom_membrane");
        add("guardian", "minecraft:prismarine_shard");

        add("blaze", "minecraft:blaze_rod");
        add("magma_cube", "minecraft:magma_cream");
        add("ghast", "minecraft:ghast_tear");
        add("wither_skeleton", "minecraft:coal", "minecraft:bone");
        add("hoglin", "minecraft:leather", "minecraft:cooked_porkchop");
        add("zoglin", "minecraft:rotten_flesh", "minecraft:leather");
        add("piglin_brute", "minecraft:gold_block", "minecraft:golden_axe");
        add("shulker", "minecraft:shulker_shell", "minecraft:chorus_fruit");

        add("breeze", "minecraft:breeze_rod", "minecraft:wind_charge");
        add("illusioner", "minecraft:lapis_lazuli");
        add("camel_husk", "minecraft:dead_bush");
        add("copper_golem", "minecraft:copper_ingot");
        add("creaking", "minecraft:resin_clump");
        add("happy_ghast", "minecraft:snow_block");
        add("nautilus", "minecraft:nautilus_shell");
        add("zombie_nautilus", "minecraft:rotten_flesh");
        add("sulfur_cube", "minecraft:sulfur_spike");

        // Apart from iron_golem, the boss entries here and below are the only ones whose items
        // also get their own factors in chanceMultiplier.
        add("ender_dragon", "minecraft:dragon_breath", "minecraft:end_crystal", "minecraft:dragon_egg");
        add("wither", "minecraft:nether_star", "minecraft:wither_skeleton_skull", "minecraft:soul_sand");

        add("elder_guardian", "minecraft:prismarine_crystals", "minecraft:heart_of_the_sea", "minecraft:wet_sponge");
        add("warden", "minecraft:echo_shard", "minecraft:sculk_catalyst", "minecraft:recovery_compass");
    }

    private TameBaits() {
    }

    /**
     * put replaces any earlier entry, so registering one path twice keeps only the later item
     * list. The varargs array is stored as given.
     */
    private static void add(String entityPath, String... itemIds) {
        BAITS.put(entityPath, itemIds);
    }

    /**
     * True whenever the type's path has an entry, whatever item is held.
     */
    public static boolean hasSpecificBait(EntityType<?> type) {
        return BAITS.containsKey(entityPath(type));
    }

    /**
     * Looks up the path's item list and compares the stack's full registry id, such as
     * "minecraft:flint" for a wolf, against each entry. Returns false for unlisted types and for
     * an empty stack.
     */
    public static boolean isValidBait(EntityType<?> type, ItemStack stack) {
        String[] itemIds = BAITS.get(entityPath(type));
        if (itemIds == null || stack.isEmpty()) {
            return false;
        }

        String held = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (String itemId : itemIds) {
            if (itemId.equals(held)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a factor from the type and stack alone and never consults the bait table, so a
     * non-bait item simply yields 1.0. A null or empty stack, any other mob, or an unlisted item
     * for these mobs also gives 1.0. Returned values run from 0.20 (poppy on the iron golem) to
     * 2.0 (dragon egg on the ender dragon).
     */
    public static double chanceMultiplier(EntityType<?> type, ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return 1.0;
        }

        String mobId = entityPath(type);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        if ("iron_golem".equals(mobId)) {
            if ("minecraft:poppy".equals(itemId)) {
                return 0.20;
            }
            if ("minecraft:iron_block".equals(itemId)) {
                return 1.8;
            }
        }

        if ("warden".equals(mobId)) {
            if ("minecraft:echo_shard".equals(itemId)) {
                return 0.55;
            }
            if ("minecraft:sculk_catalyst".equals(itemId)) {
                return 0.85;
            }
            if ("minecraft:recovery_compass".equals(itemId)) {
                return 1.35;
            }
        }

        if ("elder_guardian".equals(mobId)) {
            if ("minecraft:prismarine_crystals".equals(itemId)) {
                return 0.60;
            }
            if ("minecraft:heart_of_the_sea".equals(itemId)) {
                return 1.15;
            }
            if ("minecraft:wet_sponge".equals(itemId)) {
                return 1.55;
            }
        }

        if ("wither".equals(mobId)) {
            if ("minecraft:soul_sand".equals(itemId)) {
                return 0.45;
            }
            if ("minecraft:wither_skeleton_skull".equals(itemId)) {
                return 0.90;
            }
            if ("minecraft:nether_star".equals(itemId)) {
                return 1.65;
            }
        }

        if ("ender_dragon".equals(mobId)) {
            if ("minecraft:dragon_breath".equals(itemId)) {
                return 0.55;
            }
            if ("minecraft:end_crystal".equals(itemId)) {
                // End crystal is listed at 1.0, the same value as the fallthrough default.
                return 1.0;
            }
            if ("minecraft:dragon_egg".equals(itemId)) {
                return 2.0;
            }
        }

        return 1.0;
    }

    /**
     * Joins the pretty names in table order with ", ", so rabbit gives "Rabbit Hide, Rabbit Foot".
     * Unlisted types get a fixed message instead.
     */
    public static String baitText(EntityType<?> type) {
        String[] itemIds = BAITS.get(entityPath(type));
        if (itemIds == null) {
            return "No taming item assigned";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemIds.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(prettyItemName(itemIds[i]));
        }
        return builder.toString();
    }

    /**
     * The result is a new LinkedHashMap in the same order, so adding or removing keys leaves the
     * table untouched, but its arrays are the very objects the table holds.
     */
    public static Map<String, String[]> copyBaitsForDocs() {
        return new LinkedHashMap<>(BAITS);
    }

    /**
     * Drops the namespace, so only the path is used as the key.
     */
    private static String entityPath(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
    }

    /**
     * Strips everything up to the first colon, splits on underscores and capitalizes each part:
     * "minecraft:ochre_froglight" becomes "Ochre Froglight". Without a colon indexOf gives -1, so
     * the whole string is used. Empty pieces from doubled underscores are skipped.
     */
    private static String prettyItemName(String itemId) {
        String path = itemId.substring(itemId.indexOf(':') + 1);
        String[] parts = path.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return builder.toString();
    }
}
