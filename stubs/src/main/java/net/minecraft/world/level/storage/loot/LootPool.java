// Stand-in for the host class net.minecraft.world.level.storage.loot.LootPool.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue;

/**
 * One pool of a loot table: if all its conditions hold, it rolls its number of times, each roll
 * giving the stack of one entry picked by weight.
 */
public class LootPool {
	private final int rolls;
	private final List<LootItemRandomChanceCondition> conditions;
	private final List<LootItem> entries;

	private LootPool(int rolls, List<LootItemRandomChanceCondition> conditions, List<LootItem> entries) {
		this.rolls = rolls;
		this.conditions = List.copyOf(conditions);
		this.entries = List.copyOf(entries);
	}

	public static Builder lootPool() {
		return new Builder();
	}

	public int rolls() {
		return rolls;
	}

	public List<LootItemRandomChanceCondition> conditions() {
		return conditions;
	}

	public List<LootItem> entries() {
		return entries;
	}

	@Override
	public String toString() {
		return "LootPool[rolls=" + rolls + ", when=" + conditions + ", entries=" + entries + "]";
	}

	public static class Builder {
		private int rolls = 1;
		private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
		private final List<LootItem> entries = new ArrayList<>();

		/**
		 * Keeps only one fixed int, unlike the game, whose pool keeps the number provider and can
		 * roll a different count each time.
		 */
		public Builder setRolls(Holder<ConstantValue> rolls) {
			this.rolls = rolls.value().getInt();
			return this;
		}

		public Builder when(LootItemRandomChanceCondition condition) {
			conditions.add(condition);
			return this;
		}

		public Builder add(LootItem entry) {
			entries.add(entry);
			return this;
		}

		public LootPool build() {
			return new LootPool(rolls, conditions, entries);
		}
	}
}
