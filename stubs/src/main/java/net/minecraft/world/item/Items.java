// Stand-in for the host class net.minecraft.world.item.Items.
package net.minecraft.world.item;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.equipment.Equippable;

/**
 * The vanilla items the mod names, each registered in BuiltInRegistries.ITEM under
 * minecraft:&lt;name&gt; with the properties that matter to it (food, durability, the slot armour is
 * worn in, stack size). AIR is the registry's default.
 */
public final class Items {
	public static final Item AIR = register("air");
	public static final Item AMETHYST_SHARD = register("amethyst_shard");
	public static final Item APPLE = register("apple", p -> p.food(new FoodProperties(4, 2.4F, false)));
	public static final Item ARROW = register("arrow");
	public static final Item BARRIER = register("barrier");
	public static final Item BEEF = register("beef", p -> p.food(new FoodProperties(3, 1.8F, false)));
	public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
	public static final Item BLAZE_POWDER = register("blaze_powder");
	public static final Item BLAZE_ROD = register("blaze_rod");
	public static final Item CARROT = register("carrot", p -> p.food(new FoodProperties(3, 3.6F, false)));
	public static final Item CARVED_PUMPKIN = register("carved_pumpkin", p -> p.component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	/**
	 * Armour here gets only durability and a worn slot; in the game armour also carries armour
	 * attributes and is enchantable, and with no ENCHANTABLE component the EnchantmentMenu here
	 * refuses every armour piece.
	 */
	public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", p -> p.durability(195).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)));
	public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", p -> p.durability(240).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
	public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", p -> p.durability(165).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", p -> p.durability(225).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)));
	public static final Item CHICKEN = register("chicken", p -> p.food(new FoodProperties(2, 1.2F, false)));
	/** The one spawn egg of the stand-in, so that SpawnEggItem.byId and using an egg on a mob have one. */
	public static final Item CHICKEN_SPAWN_EGG = register("chicken_spawn_egg", properties -> properties, properties -> new SpawnEggItem(EntityTypes.CHICKEN, properties));
	public static final Item CHORUS_FRUIT = register("chorus_fruit", p -> p.food(new FoodProperties(4, 2.4F, true)));
	public static final Item COD = register("cod", p -> p.food(new FoodProperties(2, 0.4F, false)));
	public static final Item COMPASS = register("compass");
	public static final Item COOKED_BEEF = register("cooked_beef", p -> p.food(new FoodProperties(8, 12.8F, false)));
	public static final Item COOKED_CHICKEN = register("cooked_chicken", p -> p.food(new FoodProperties(6, 7.2F, false)));
	public static final Item COOKED_MUTTON = register("cooked_mutton", p -> p.food(new FoodProperties(6, 9.6F, false)));
	public static final Item COOKED_PORKCHOP = register("cooked_porkchop", p -> p.food(new FoodProperties(8, 12.8F, false)));
	public static final Item COOKED_RABBIT = register("cooked_rabbit", p -> p.food(new FoodProperties(5, 6.0F, false)));
	public static final Item DANDELION = register("dandelion");
	public static final Item DIAMOND_BOOTS = register("diamond_boots", p -> p.durability(429).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)));
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", p -> p.durability(528).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
	public static final Item DIAMOND_HELMET = register("diamond_helmet", p -> p.durability(363).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", p -> p.durability(495).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)));
	/**
	 * Swords here have durability alone; the game's swords also have attack attributes, tool rules
	 * and enchantability, so the enchanting table here refuses them.
	 */
	public static final Item DIAMOND_SWORD = register("diamond_sword", p -> p.durability(1561));
	public static final Item DRAGON_BREATH = register("dragon_breath");
	public static final Item DRAGON_HEAD = register("dragon_head", p -> p.component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	/** The dye items, one per colour. */
	public static final Colored DYE = new Colored("dye");
	public static final Item EGG = register("egg", p -> p.stacksTo(16), EggItem::new);
	public static final Item EMERALD = register("emerald");
	/** A book holding enchantments (STORED_ENCHANTMENTS) that an anvil applies. */
	public static final Item ENCHANTED_BOOK = register("enchanted_book", p -> p.stacksTo(1));
	public static final Item ENDER_EYE = register("ender_eye");
	/**
	 * A plain Item, whose use passes in this stub; in the game using an ender pearl throws it.
	 */
	public static final Item ENDER_PEARL = register("ender_pearl", p -> p.stacksTo(16));
	public static final Item GHAST_TEAR = register("ghast_tear");
	public static final Item GOLDEN_APPLE = register("golden_apple", p -> p.food(new FoodProperties(4, 9.6F, true)));
	public static final Item GOLDEN_BOOTS = register("golden_boots", p -> p.durability(91).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)));
	public static final Item GOLDEN_CARROT = register("golden_carrot", p -> p.food(new FoodProperties(6, 14.4F, false)));
	public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", p -> p.durability(112).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
	public static final Item GOLDEN_HELMET = register("golden_helmet", p -> p.durability(77).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item GOLDEN_LEGGINGS = register("golden_leggings", p -> p.durability(105).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)));
	public static final Item GOLDEN_SWORD = register("golden_sword", p -> p.durability(32));
	public static final Item GRASS_BLOCK = register("grass_block");
	public static final Item HAY_BLOCK = register("hay_block");
	public static final Item HONEYCOMB = register("honeycomb");
	public static final Item HONEY_BOTTLE = register("honey_bottle", p -> p.food(new FoodProperties(6, 1.2F, false)).stacksTo(16));
	public static final Item IRON_BLOCK = register("iron_block");
	public static final Item IRON_BOOTS = register("iron_boots", p -> p.durability(195).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)));
	public static final Item IRON_CHESTPLATE = register("iron_chestplate", p -> p.durability(240).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
	public static final Item IRON_HELMET = register("iron_helmet", p -> p.durability(165).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item IRON_INGOT = register("iron_ingot");
	public static final Item IRON_LEGGINGS = register("iron_leggings", p -> p.durability(225).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)));
	public static final Item IRON_SWORD = register("iron_sword", p -> p.durability(250));
	public static final Item KELP = register("kelp");
	public static final Item LEATHER_BOOTS = register("leather_boots", p -> p.durability(65).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)));
	public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", p -> p.durability(80).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
	public static final Item LEATHER_HELMET = register("leather_helmet", p -> p.durability(55).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item LEATHER_LEGGINGS = register("leather_leggings", p -> p.durability(75).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)));
	public static final Item MAGMA_CREAM = register("magma_cream");
	public static final Item MELON_SEEDS = register("melon_seeds");
	public static final Item MUTTON = register("mutton", p -> p.food(new FoodProperties(2, 1.2F, false)));
	public static final Item NAME_TAG = register("name_tag");
	public static final Item NETHERITE_BOOTS = register("netherite_boots", p -> p.durability(481).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.FEET)).fireResistant());
	public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", p -> p.durability(592).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)).fireResistant());
	public static final Item NETHERITE_HELMET = register("netherite_helmet", p -> p.durability(407).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)).fireResistant());
	public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", p -> p.durability(555).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.LEGS)).fireResistant());
	public static final Item NETHERITE_SWORD = register("netherite_sword", p -> p.durability(2031).fireResistant());
	public static final Item NETHER_STAR = register("nether_star", p -> p.fireResistant());
	public static final Item PLAYER_HEAD = register("player_head", p -> p.component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
	public static final Item POPPY = register("poppy");
	public static final Item PORKCHOP = register("porkchop", p -> p.food(new FoodProperties(3, 1.8F, false)));
	public static final Item PUFFERFISH = register("pufferfish", p -> p.food(new FoodProperties(1, 0.2F, false)));
	public static final Item PUMPKIN = register("pumpkin");
	public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds");
	public static final Item RABBIT = register("rabbit", p -> p.food(new FoodProperties(3, 1.8F, false)));
	public static final Item ROTTEN_FLESH = register("rotten_flesh", p -> p.food(new FoodProperties(4, 0.8F, false)));
	public static final Item SALMON = register("salmon", p -> p.food(new FoodProperties(2, 0.4F, false)));
	public static final Item SCULK_CATALYST = register("sculk_catalyst");
	public static final Item SEAGRASS = register("seagrass");
	public static final Item SHIELD = register("shield", p -> p.durability(336));
	public static final Item SLIME_BALL = register("slime_ball");
	/**
	 * A plain Item here, so using a snowball does nothing, unlike the game, where it is thrown.
	 */
	public static final Item SNOWBALL = register("snowball", p -> p.stacksTo(16));
	public static final Item SNOW_BLOCK = register("snow_block");
	/** The stained glass pane items, one per colour. */
	public static final Colored STAINED_GLASS_PANE = new Colored("stained_glass_pane");
	public static final Item STONE_SWORD = register("stone_sword", p -> p.durability(131));
	public static final Item TARGET = register("target");
	public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds");
	public static final Item TROPICAL_FISH = register("tropical_fish", p -> p.food(new FoodProperties(1, 0.2F, false)));
	public static final Item WARPED_FUNGUS = register("warped_fungus");
	public static final Item WARPED_FUNGUS_ON_A_STICK = register("warped_fungus_on_a_stick", p -> p.durability(100));
	public static final Item WET_SPONGE = register("wet_sponge");
	public static final Item WHEAT = register("wheat");
	public static final Item WHEAT_SEEDS = register("wheat_seeds");
	public static final Item WOODEN_SWORD = register("wooden_sword", p -> p.durability(59));

	private Items() {
	}

	private static Item register(String path) {
		return register(path, properties -> properties);
	}

	private static Item register(String path, UnaryOperator<Item.Properties> settings) {
		return register(path, settings, Item::new);
	}

	private static Item register(String path, UnaryOperator<Item.Properties> settings, Function<Item.Properties, Item> factory) {
		Identifier id = Identifier.withDefaultNamespace(path);
		Item.Properties properties = settings.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
		return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties));
	}

	/** A family of items that differ only by colour, registered as minecraft:&lt;colour&gt;_&lt;name&gt;. */
	public static final class Colored {
		private final Item gray;
		private final Item lightGray;
		private final Item lime;
		private final Item purple;

		/**
		 * Registers only four colours (gray, light gray, lime, purple); the game has sixteen dyes
		 * and sixteen stained glass panes.
		 */
		private Colored(String name) {
			this.gray = register("gray_" + name);
			this.lightGray = register("light_gray_" + name);
			this.lime = register("lime_" + name);
			this.purple = register("purple_" + name);
		}

		public Item gray() {
			return gray;
		}

		public Item lightGray() {
			return lightGray;
		}

		public Item lime() {
			return lime;
		}

		public Item purple() {
			return purple;
		}
	}

	// ---- client additions (the ability HUD's icons) ----
	public static final Item BOW = register("bow", p -> p.durability(384));
	public static final Item COBWEB = register("cobweb");
	public static final Item FIRE_CHARGE = register("fire_charge");
	public static final Item GLOW_INK_SAC = register("glow_ink_sac");
	public static final Item GOAT_HORN = register("goat_horn", p -> p.stacksTo(1));
	public static final Item GUNPOWDER = register("gunpowder");
	public static final Item INK_SAC = register("ink_sac");
	public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
	public static final Item PRISMARINE_SHARD = register("prismarine_shard");
	public static final Item SADDLE = register("saddle", p -> p.stacksTo(1));
	public static final Item SCULK_SHRIEKER = register("sculk_shrieker");
	public static final Item SHULKER_SHELL = register("shulker_shell");
	public static final Item SPIDER_EYE = register("spider_eye");
	public static final Item SPLASH_POTION = register("splash_potion", p -> p.stacksTo(1));
	public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", p -> p.stacksTo(1));
	/**
	 * A plain Item whose use passes here; the game's trident is held and thrown.
	 */
	public static final Item TRIDENT = register("trident", p -> p.durability(250));
	public static final Item WIND_CHARGE = register("wind_charge");
	/**
	 * No EQUIPPABLE component here, unlike the game, where a wither skeleton skull can be worn on
	 * the head as the dragon and player heads above can.
	 */
	public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull");

	public static final Item ARMADILLO_SCUTE = register("armadillo_scute");
	public static final Item BARREL = register("barrel");
	public static final Item BELL = register("bell");
	public static final Item BLUE_ICE = register("blue_ice");
	public static final Item BONE = register("bone");
	public static final Item BONE_BLOCK = register("bone_block");
	public static final Item BREEZE_ROD = register("breeze_rod");
	public static final Item BROWN_MUSHROOM = register("brown_mushroom");
	/**
	 * Stacks to 64 in this stub; the game's cake stacks to one.
	 */
	public static final Item CAKE = register("cake");
	public static final Item CLAY_BALL = register("clay_ball");
	public static final Item COAL = register("coal");
	public static final Item COPPER_INGOT = register("copper_ingot");
	/**
	 * Neither durability nor a stack limit here, so it stacks to 64; the game's crossbow has 465
	 * durability, stacks to one and is loaded and fired on use.
	 */
	public static final Item CROSSBOW = register("crossbow");
	public static final Item DEAD_BUSH = register("dead_bush");
	public static final Item DRAGON_EGG = register("dragon_egg");
	public static final Item ECHO_SHARD = register("echo_shard");
	public static final Item EMERALD_BLOCK = register("emerald_block");
	public static final Item END_CRYSTAL = register("end_crystal");
	public static final Item FEATHER = register("feather");
	public static final Item FLINT = register("flint");
	public static final Item GLASS_BOTTLE = register("glass_bottle");
	public static final Item GLOWSTONE_DUST = register("glowstone_dust");
	public static final Item GOLD_BLOCK = register("gold_block");
	public static final Item GOLD_NUGGET = register("gold_nugget");
	/**
	 * No durability here, so the stack is never damageable and stacks to 64; the game's golden axe
	 * has 32 durability and stacks to one.
	 */
	public static final Item GOLDEN_AXE = register("golden_axe");
	public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
	/**
	 * No durability here; the game's iron axe has 250 durability and stacks to one.
	 */
	public static final Item IRON_AXE = register("iron_axe");
	public static final Item LAPIS_LAZULI = register("lapis_lazuli");
	public static final Item LEATHER = register("leather");
	public static final Item MUD = register("mud");
	/**
	 * Neither food nor a stack limit here; the game's mushroom stew is food and stacks to one.
	 */
	public static final Item MUSHROOM_STEW = register("mushroom_stew");
	public static final Item NAUTILUS_SHELL = register("nautilus_shell");
	public static final Item NOTE_BLOCK = register("note_block");
	public static final Item OCHRE_FROGLIGHT = register("ochre_froglight");
	public static final Item PEARLESCENT_FROGLIGHT = register("pearlescent_froglight");
	public static final Item PITCHER_PLANT = register("pitcher_plant");
	public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals");
	public static final Item RABBIT_FOOT = register("rabbit_foot");
	public static final Item RABBIT_HIDE = register("rabbit_hide");
	public static final Item RECOVERY_COMPASS = register("recovery_compass");
	public static final Item RED_MUSHROOM = register("red_mushroom");
	public static final Item REDSTONE = register("redstone");
	public static final Item RESIN_CLUMP = register("resin_clump");
	public static final Item SAND = register("sand");
	public static final Item SOUL_SAND = register("soul_sand");
	public static final Item STONE = register("stone");
	public static final Item STRING = register("string");
	public static final Item SULFUR_SPIKE = register("sulfur_spike");
	public static final Item TORCHFLOWER = register("torchflower");
	public static final Item TURTLE_SCUTE = register("turtle_scute");
	public static final Item VERDANT_FROGLIGHT = register("verdant_froglight");
	public static final Item WARPED_WART_BLOCK = register("warped_wart_block");
	public static final Item WHITE_WOOL = register("white_wool");
}
