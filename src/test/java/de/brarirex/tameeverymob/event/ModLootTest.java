/*
 * Loads loot tables from a test server and checks the pools the mod adds to built-in chest tables.
 * pools fetches a vanilla table's pool list by its path. hasSoloPool looks for a pool that has one
 * entry of the given item and one roll, and whose first condition has exactly the given
 * probability.
 */
package de.brarirex.tameeverymob.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;

import org.junit.jupiter.api.Test;

class ModLootTest {
	private static List<LootPool> pools(MinecraftServer server, String path) {
		return server.getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(path))).getPools();
	}

	private static boolean hasSoloPool(List<LootPool> pools, Item item, float chance) {
		// Only the first condition is read, and the probability is compared with ==, so the chance
		// must match the stored float exactly.
		return pools.stream().anyMatch(pool -> pool.entries().size() == 1 && pool.entries().get(0).item() == item
				&& pool.conditions().get(0).probability() == chance && pool.rolls() == 1);
	}

	@Test
	void builtInChestTablesGetTheModsPoolsAndOtherTablesNone() {
		MinecraftServer server = new TestWorld().server;
		List<LootPool> village = pools(server, "chests/village/village_weaponsmith");
		// The weaponsmith table has four pools in all, three of them the single-item pools checked
		// below.
		assertEquals(4, village.size());
		assertTrue(hasSoloPool(village, ModItems.MOB_BEHAVIOR_CONTROLLER, 0.12f));
		assertTrue(hasSoloPool(village, ModItems.REGENERATION_UPGRADE, 0.075f));
		assertTrue(hasSoloPool(village, ModItems.MELEE_ATTACK_UPGRADE, 0.14f));

		assertEquals(6, pools(server, "chests/simple_dungeon").size());
		List<LootPool> endCity = pools(server, "chests/end_city_treasure");
		assertTrue(hasSoloPool(endCity, ModItems.BEST_BODY_UPGRADE, 0.02f));
		// The first end city pool is a weighted armour pool: its entry weights sum to 19 and
		// PET_ARMOUR_VI is its third entry.
		LootPool armour = endCity.get(0);
		assertEquals(19, armour.entries().stream().mapToInt(LootItem::weight).sum());
		assertEquals(ModItems.PET_ARMOUR_VI, armour.entries().get(2).item());

		assertEquals(2, pools(server, "chests/jungle_temple").size());
		// Tables the mod's rules leave alone come back with no pools here, as do the non-chest
		// tables below.
		assertEquals(0, pools(server, "chests/igloo_chest").size());
		assertEquals(0, pools(server, "chests/spawn_bonus_chest").size());
		// Only chest tables: a table outside chests/ whose name matches a rule gets nothing.
		assertEquals(0, pools(server, "archaeology/desert_pyramid").size());
		assertEquals(0, pools(server, "entities/zombie").size());
		assertEquals(0, pools(server, "gameplay/fishing").size());
	}
}
