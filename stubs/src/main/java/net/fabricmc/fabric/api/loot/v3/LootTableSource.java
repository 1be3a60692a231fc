// Stand-in for the host class net.fabricmc.fabric.api.loot.v3.LootTableSource.
package net.fabricmc.fabric.api.loot.v3;

/** Where a loot table came from; the built-in ones are the game's and the mods'. */
public enum LootTableSource {
	VANILLA(true),
	MOD(true),
	DATA_PACK(false),
	REPLACED(false);

	private final boolean builtin;

	LootTableSource(boolean builtin) {
		this.builtin = builtin;
	}

	public boolean isBuiltin() {
		return builtin;
	}
}
