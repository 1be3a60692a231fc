/*
 * Adds extra loot pools to built-in chest loot tables so that this mod's controllers, upgrades,
 * pet swords and pet armour can turn up in structure chests. A single listener on Fabric's loot
 * table MODIFY event inspects each table's path and appends one pool per matching block. Every
 * pool rolls once and is gated by its own random-chance condition, so pools never compete with
 * each other or with the table's existing pools. Within a pool, one entry is picked by weight.
 */
package de.brarirex.tameeverymob.event;

import de.brarirex.tameeverymob.item.ModItems;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue;

/**
 * Static holder for the loot listener; the private constructor keeps it from being instantiated.
 */
public final class ModLoot {

	private ModLoot() {
	}

	/**
	 * Must be called once during mod initialisation, before loot tables load. Each call registers
	 * another listener, so calling it twice would append every pool twice and double the rolls.
	 * The listener runs each time a table is built, including on data reloads.
	 */
	public static void register() {
		LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
			// Tables whose source is not built-in, such as ones supplied by a data pack, are left
			// as they are. A pack's replacement table therefore gets none of these pools.
			if (!source.isBuiltin()) {
				return;
			}
			// Only the path is used and the namespace is dropped, so a table in another namespace
			// with a matching path is changed as well.
			String path = key.identifier().getPath();
			// Restricts the listener to chest tables. Entity drops, archaeology and other tables
			// never reach the checks below.
			if (!path.startsWith("chests/")) {
				return;
			}
			// Matching uses substrings and the blocks are not exclusive, so one table can receive
			// several independent pools. A simple_dungeon chest gets six: here and in the weighted
			// equipment pool and the explosion recover, scary creeper, melee attack and life steal
			// pools. When the same item sits in two of its pools, its chances add up.
			if (path.contains("village/") || path.contains("abandoned_mineshaft")
					|| path.contains("simple_dungeon") || path.contains("pillager_outpost")) {
				// Fixed roll of one. The chance condition gates the whole pool: with probability
				// 0.12 the controller drops, otherwise the pool adds nothing.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.12f))
						.add(LootItem.lootTableItem(ModItems.MOB_BEHAVIOR_CONTROLLER)));
			}
			// The substrings cover every table under these structures, for example every
			// stronghold chest path, not just one of them.
			if (path.contains("trial_chambers") || path.contains("stronghold")
					|| path.contains("woodland_mansion") || path.contains("ancient_city")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.08f))
						.add(LootItem.lootTableItem(ModItems.MOB_UPGRADE_CONTROLLER)));
			}
			if (path.contains("simple_dungeon") || path.contains("abandoned_mineshaft")
					|| path.contains("ancient_city") || path.contains("trial_chambers")) {
				// Weights sum to 29, and the 24% gate applies first. A worked case: PET_SWORD_I
				// drops at 0.24 × 4/29 ≈ 3.3%, and PET_ARMOUR_IV at 0.24 × 1/29 ≈ 0.83%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.24f))
						.add(LootItem.lootTableItem(ModItems.MELEE_ATTACK_UPGRADE).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.ANIMAL_HUNTER_UPGRADE).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.EGG_ATTACK_UPGRADE).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.FIRE_ATTACK_UPGRADE).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_I).setWeight(4))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_II).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_III).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_I).setWeight(4))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_II).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_III).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_IV).setWeight(1)));
			}
			// "end_city" also matches end_city_treasure, so that table gets this pool too.
			if (path.contains("bastion") || path.contains("end_city") || path.contains("ancient_city")
					|| path.contains("woodland_mansion")) {
				// Weights sum to 19. For example, PET_ARMOUR_VI comes out at 0.16 × 1/19 ≈ 0.84%
				// per chest, and PET_ARMOUR_IV or PET_SWORD_IV each at 0.16 × 3/19 ≈ 2.5%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.16f))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_IV).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_V).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.PET_ARMOUR_VI).setWeight(1))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_IV).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_V).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.PET_SWORD_VI).setWeight(1))
						.add(LootItem.lootTableItem(ModItems.ANIMAL_HUNTER_UPGRADE).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.FIRE_ATTACK_UPGRADE).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.EGG_ATTACK_UPGRADE).setWeight(1))
						.add(LootItem.lootTableItem(ModItems.MELEE_ATTACK_UPGRADE).setWeight(2)));
			}
			// The trailing slash limits the match to tables inside a village folder.
			if (path.contains("village/")) {
				// Equal weights split the 18% gate evenly, so each of the two upgrades drops at
				// 9%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.18f))
						.add(LootItem.lootTableItem(ModItems.EGG_ATTACK_UPGRADE).setWeight(1))
						.add(LootItem.lootTableItem(ModItems.ETERNAL_STINGER_UPGRADE).setWeight(1)));
				// A separate pool with its own roll, so a village chest can yield this and the
				// previous pool's item together.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.075f))
						.add(LootItem.lootTableItem(ModItems.REGENERATION_UPGRADE)));
			}
			// Bastion chests also receive the high-tier pool above and the critical strike pool
			// below.
			if (path.contains("nether_bridge") || path.contains("bastion")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.12f))
						.add(LootItem.lootTableItem(ModItems.FIRE_ATTACK_UPGRADE)));
			}
			if (path.contains("simple_dungeon") || path.contains("abandoned_mineshaft")
					|| path.contains("desert_pyramid")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.11f))
						.add(LootItem.lootTableItem(ModItems.EXPLOSION_RECOVER_UPGRADE)));
			}
			if (path.contains("simple_dungeon") || path.contains("abandoned_mineshaft")
					|| path.contains("desert_pyramid") || path.contains("pillager_outpost")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.12f))
						.add(LootItem.lootTableItem(ModItems.SCARY_CREEPER_UPGRADE)));
			}
			if (path.contains("end_city_treasure")) {
				// At 2%, only end_city_treasure tables carry this item.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.02f))
						.add(LootItem.lootTableItem(ModItems.BEST_BODY_UPGRADE)));
			}
			// A matching ancient_city or end_city_treasure chest also rolls the 1.8% DUPLICATE_UPGRADE
			// pool, so it can yield both items.
			if (path.contains("end_city_treasure") || path.contains("ancient_city")
					|| path.contains("woodland_mansion")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.018f))
						.add(LootItem.lootTableItem(ModItems.BOSS_POWER_UPGRADE)));
			}
			// A single-item pool at 2.5%, matched by pillager_outpost alone.
			if (path.contains("pillager_outpost")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.025f))
						.add(LootItem.lootTableItem(ModItems.RIDE_MOBS_UPGRADE)));
			}
			if (path.contains("pillager_outpost") || path.contains("woodland_mansion")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.11f))
						.add(LootItem.lootTableItem(ModItems.ROARER_UPGRADE)));
			}
			if (path.contains("shipwreck") || path.contains("underwater_ruin")) {
				// Shipwreck tables also match the melee and loot collector pools further down.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.14f))
						.add(LootItem.lootTableItem(ModItems.WATER_BREATHING_UPGRADE)));
			}
			if (path.contains("end_city_treasure") || path.contains("ancient_city")) {
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.018f))
						.add(LootItem.lootTableItem(ModItems.DUPLICATE_UPGRADE)));
			}
			// A chest that already got MELEE_ATTACK_UPGRADE from the weighted pool can get a second
			// one here.
			if (path.contains("simple_dungeon") || path.contains("abandoned_mineshaft")
					|| path.contains("village/") || path.contains("desert_pyramid")
					|| path.contains("jungle_temple") || path.contains("shipwreck")
					|| path.contains("ruined_portal") || path.contains("stronghold")
					|| path.contains("trial_chambers") || path.contains("pillager_outpost")
					|| path.contains("woodland_mansion")) {
				// The broadest block, matching eleven structure substrings, each checked
				// independently of the blocks above.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.14f))
						.add(LootItem.lootTableItem(ModItems.MELEE_ATTACK_UPGRADE)));
			}
			if (path.contains("simple_dungeon") || path.contains("nether_bridge")
					|| path.contains("woodland_mansion") || path.contains("ancient_city")) {
				// Tiers are weighted 7:2:1 out of 10. LIFE_STEAL_I drops at 0.10 × 0.7 = 7%, tier
				// II at 2% and tier III at 1%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.10f))
						.add(LootItem.lootTableItem(ModItems.LIFE_STEAL_I).setWeight(7))
						.add(LootItem.lootTableItem(ModItems.LIFE_STEAL_II).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.LIFE_STEAL_III).setWeight(1)));
			}
			if (path.contains("trial_chambers") || path.contains("pillager_outpost")
					|| path.contains("stronghold") || path.contains("bastion")) {
				// Same 7:2:1 split: tier III comes out at 0.11 × 1/10 = 1.1% per matching chest.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.11f))
						.add(LootItem.lootTableItem(ModItems.CRITICAL_STRIKE_I).setWeight(7))
						.add(LootItem.lootTableItem(ModItems.CRITICAL_STRIKE_II).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.CRITICAL_STRIKE_III).setWeight(1)));
			}
			if (path.contains("pillager_outpost") || path.contains("trial_chambers")
					|| path.contains("ancient_city")) {
				// Weights sum to 15. SHOOT_ASSIST_UPGRADE drops at 0.10 × 5/15 ≈ 3.3%, and
				// MULTI_SHOT_III at 0.10 × 1/15 ≈ 0.67%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.10f))
						.add(LootItem.lootTableItem(ModItems.MULTI_SHOT_I).setWeight(7))
						.add(LootItem.lootTableItem(ModItems.MULTI_SHOT_II).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.MULTI_SHOT_III).setWeight(1))
						.add(LootItem.lootTableItem(ModItems.SHOOT_ASSIST_UPGRADE).setWeight(5)));
			}
			// buried_treasure matches only this block, so this is the one pool its chest gains.
			if (path.contains("abandoned_mineshaft") || path.contains("buried_treasure")
					|| path.contains("shipwreck") || path.contains("desert_pyramid")) {
				// LOOT_COLLECTOR_I works out to 0.12 × 7/10 = 8.4% per chest.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.12f))
						.add(LootItem.lootTableItem(ModItems.LOOT_COLLECTOR_I).setWeight(7))
						.add(LootItem.lootTableItem(ModItems.LOOT_COLLECTOR_II).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.LOOT_COLLECTOR_III).setWeight(1)));
			}
			if (path.contains("woodland_mansion") || path.contains("ancient_city")
					|| path.contains("end_city_treasure")) {
				// LAST_STAND_III is 0.065 × 1/10 = 0.65% per chest.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.065f))
						.add(LootItem.lootTableItem(ModItems.LAST_STAND_I).setWeight(7))
						.add(LootItem.lootTableItem(ModItems.LAST_STAND_II).setWeight(2))
						.add(LootItem.lootTableItem(ModItems.LAST_STAND_III).setWeight(1)));
			}
			// This pool only fires for jungle_temple and holds only the first tier. Tiers II and
			// III come from the pool below.
			if (path.contains("jungle_temple")) {
				// POISON_ATTACK_I drops at the full 22% whenever the gate passes, since it is the
				// only entry.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.22f))
						.add(LootItem.lootTableItem(ModItems.POISON_ATTACK_I)));
			}
			if (path.contains("ancient_city") || path.contains("woodland_mansion")) {
				// Weights 3:1 split the 5.5% gate, giving POISON_ATTACK_II about 4.1% and
				// POISON_ATTACK_III about 1.4%.
				tableBuilder.withPool(LootPool.lootPool()
						.setRolls(Holder.direct(new ConstantValue(1)))
						.when(LootItemRandomChanceCondition.randomChance(0.055f))
						.add(LootItem.lootTableItem(ModItems.POISON_ATTACK_II).setWeight(3))
						.add(LootItem.lootTableItem(ModItems.POISON_ATTACK_III).setWeight(1)));
			}
		});
	}
}
