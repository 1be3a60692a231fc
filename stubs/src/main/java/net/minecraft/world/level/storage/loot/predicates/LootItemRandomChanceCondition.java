// Stand-in for the host class net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition.
package net.minecraft.world.level.storage.loot.predicates;

/** A loot condition that holds with a fixed probability. */
public class LootItemRandomChanceCondition {
	private final float probability;

	private LootItemRandomChanceCondition(float probability) {
		this.probability = probability;
	}

	public static LootItemRandomChanceCondition randomChance(float probability) {
		return new LootItemRandomChanceCondition(probability);
	}

	public float probability() {
		return probability;
	}

	@Override
	public String toString() {
		return "RandomChance[" + probability + "]";
	}
}
