// Stand-in for the host class net.minecraft.world.level.storage.loot.BuiltInLootTables.
package net.minecraft.world.level.storage.loot;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * The keys of the game's own loot tables: every chest table of the generated structures, and a
 * few tables of other kinds (entity drops, block drops, fishing, archaeology).
 */
public final class BuiltInLootTables {
	private static final Set<ResourceKey<LootTable>> LOCATIONS = new LinkedHashSet<>();

	static {
		// Holds a short list, unlike the game's class, which has many more keys, among them every
		// entity, block, gameplay and archaeology table.
		for (String path : new String[] {
			"chests/spawn_bonus_chest", "chests/end_city_treasure", "chests/simple_dungeon",
			"chests/village/village_weaponsmith", "chests/village/village_toolsmith", "chests/village/village_armorer",
			"chests/village/village_cartographer", "chests/village/village_mason", "chests/village/village_shepherd",
			"chests/village/village_butcher", "chests/village/village_fletcher", "chests/village/village_fisher",
			"chests/village/village_tannery", "chests/village/village_temple", "chests/village/village_desert_house",
			"chests/village/village_plains_house", "chests/village/village_taiga_house", "chests/village/village_snowy_house",
			"chests/village/village_savanna_house", "chests/abandoned_mineshaft", "chests/nether_bridge",
			"chests/stronghold_library", "chests/stronghold_crossing", "chests/stronghold_corridor",
			"chests/desert_pyramid", "chests/jungle_temple", "chests/jungle_temple_dispenser", "chests/igloo_chest",
			"chests/woodland_mansion", "chests/underwater_ruin_small", "chests/underwater_ruin_big",
			"chests/buried_treasure", "chests/shipwreck_map", "chests/shipwreck_supply", "chests/shipwreck_treasure",
			"chests/pillager_outpost", "chests/bastion_treasure", "chests/bastion_other", "chests/bastion_bridge",
			"chests/bastion_hoglin_stable", "chests/ancient_city", "chests/ancient_city_ice_box", "chests/ruined_portal",
			"chests/trial_chambers/reward", "chests/trial_chambers/reward_common", "chests/trial_chambers/reward_rare",
			"chests/trial_chambers/reward_unique", "chests/trial_chambers/supply", "chests/trial_chambers/corridor",
			"chests/trial_chambers/intersection", "chests/trial_chambers/intersection_barrel", "chests/trial_chambers/entrance",
			"entities/zombie", "entities/wither_skeleton", "blocks/chest", "gameplay/fishing",
			"archaeology/desert_pyramid", "archaeology/trail_ruins_common"
		}) {
			LOCATIONS.add(ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(path)));
		}
	}

	private BuiltInLootTables() {
	}

	/** Every built-in loot table key, in a fixed order. */
	public static Set<ResourceKey<LootTable>> all() {
		return Collections.unmodifiableSet(LOCATIONS);
	}
}
