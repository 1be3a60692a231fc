/*
 * Keeps one shared list of loot-table modification callbacks. Code adds to it with
 * MODIFY.register, and callbacks() hands back the live list, in registration order, for a caller
 * to invoke with a table key, builder, source and registries object.
 */
package de.brarirex.tameeverymob.internal.fabricapi.loot.v3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
	public static final Modify MODIFY = new Modify();

	private LootTableEvents() {
	}

	@FunctionalInterface
	public interface ModifyCallback {
		void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder table, LootTableSource source, Object registries);
	}

	public interface LootTableSource {
		boolean isBuiltin();
	}

	public static final class Modify {
		/**
		 * Copy-on-write, so registering while another thread iterates never throws
		 * ConcurrentModificationException.
		 */
		private final List<ModifyCallback> callbacks = new CopyOnWriteArrayList<>();

		public void register(ModifyCallback callback) {
			callbacks.add(callback);
		}

		public List<ModifyCallback> callbacks() {
			return callbacks;
		}
	}
}
