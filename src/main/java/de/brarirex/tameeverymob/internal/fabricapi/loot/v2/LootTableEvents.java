/*
 * Collects loot table modification callbacks but has no dispatch method. Instead, callbacks()
 * hands out the list itself for whatever applies the modifications to a table builder, along with
 * the table's identifier and source.
 */
package de.brarirex.tameeverymob.internal.fabricapi.loot.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    public static final Modify MODIFY = new Modify();

    private LootTableEvents() {
    }

    @FunctionalInterface
    public interface ModifyCallback {
        void modifyLootTable(Identifier id, LootTable.Builder builder, LootTableSource source);
    }

    public static final class Modify {
        private final List<ModifyCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(ModifyCallback callback) {
            callbacks.add(callback);
        }

        public List<ModifyCallback> callbacks() {
            // Returns the backing list, not a copy, so adding to it also registers a callback.
            return callbacks;
        }
    }

    public interface LootTableSource {
        boolean isBuiltin();
    }
}
