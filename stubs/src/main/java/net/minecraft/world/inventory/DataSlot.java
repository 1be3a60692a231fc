// Stand-in for the host class net.minecraft.world.inventory.DataSlot.
package net.minecraft.world.inventory;

/** An int a menu keeps in sync with the client (e.g. an anvil's level cost). */
public abstract class DataSlot {
	private int prevValue;

	public abstract int get();

	public abstract void set(int value);

	/** A data slot holding its own value. */
	public static DataSlot standalone() {
		return new DataSlot() {
			private int value;

			@Override
			public int get() {
				return value;
			}

			@Override
			public void set(int value) {
				this.value = value;
			}
		};
	}

	/** Whether the value changed since the last call. */
	public boolean checkAndClearUpdateFlag() {
		int value = get();
		boolean changed = value != prevValue;
		prevValue = value;
		return changed;
	}
}
