// Stand-in for the host class net.fabricmc.fabric.api.loot.v3.LootTableEvents.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
	/**
	 * Fired for each loot table while it is being built, with its builder, so listeners can add
	 * pools. Every registered modifier runs, in registration order.
	 */
	public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class, listeners -> (key, tableBuilder, source, registries) -> {
		for (Modify listener : listeners) {
			listener.modifyLootTable(key, tableBuilder, source, registries);
		}
	});

	private LootTableEvents() {
	}

	@FunctionalInterface
	public interface Modify {
		void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source, HolderLookup.Provider registries);
	}
}
