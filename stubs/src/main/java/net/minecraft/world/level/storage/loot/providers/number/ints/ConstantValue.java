// Stand-in for the host class net.minecraft.world.level.storage.loot.providers.number.ints.ConstantValue.
package net.minecraft.world.level.storage.loot.providers.number.ints;

/** A number of loot rolls that is always the same. */
public class ConstantValue {
	private final int value;

	public ConstantValue(int value) {
		this.value = value;
	}

	public int getInt() {
		return value;
	}

	@Override
	public String toString() {
		return "ConstantValue[" + value + "]";
	}
}
