// Stand-in for the host class net.minecraft.world.level.storage.loot.LootTable.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

/** A loot table: its pools, each rolled on its own. */
public class LootTable {
	private final List<LootPool> pools;

	private LootTable(List<LootPool> pools) {
		this.pools = List.copyOf(pools);
	}

	public static Builder lootTable() {
		return new Builder();
	}

	public List<LootPool> getPools() {
		return pools;
	}

	public static class Builder {
		private final List<LootPool> pools = new ArrayList<>();

		public Builder withPool(LootPool.Builder pool) {
			pools.add(pool.build());
			return this;
		}

		public LootTable build() {
			return new LootTable(pools);
		}
	}
}
