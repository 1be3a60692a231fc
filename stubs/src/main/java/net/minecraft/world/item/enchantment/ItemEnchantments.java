// Stand-in for the host class net.minecraft.world.item.enchantment.ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/**
 * Enchantments with their levels. Immutable. Entries are matched by the enchantment itself, so a
 * direct holder and the registry's reference of the same enchantment are the same entry.
 */
public class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

	private final Map<Holder<Enchantment>, Integer> levels;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
		this.levels = levels;
	}

	private static Registry<Enchantment> registry() {
		return RegistryAccess.SHARED.lookupOrThrow(Registries.ENCHANTMENT);
	}

	public boolean isEmpty() {
		return levels.isEmpty();
	}

	public int size() {
		return levels.size();
	}

	/** The level of the enchantment, 0 when absent. */
	public int getLevel(Holder<Enchantment> enchantment) {
		Holder<Enchantment> entry = find(enchantment);
		return entry == null ? 0 : levels.get(entry);
	}

	/** The enchantments present, in the order they were added. */
	public List<Holder<Enchantment>> keySet() {
		return Collections.unmodifiableList(new ArrayList<>(levels.keySet()));
	}

	/** A copy with the enchantment at level (a level of 0 or less removes it). */
	public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
		Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
		Holder<Enchantment> entry = find(enchantment);
		if (entry != null) {
			copy.remove(entry);
		}
		if (level > 0) {
			copy.put(enchantment, Math.min(level, 255));
		}
		return copy.isEmpty() ? EMPTY : new ItemEnchantments(Collections.unmodifiableMap(copy));
	}

	private Holder<Enchantment> find(Holder<Enchantment> enchantment) {
		for (Holder<Enchantment> holder : levels.keySet()) {
			if (holder.value() == enchantment.value()) {
				return holder;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ItemEnchantments other) || other.levels.size() != levels.size()) {
			return false;
		}
		for (Map.Entry<Holder<Enchantment>, Integer> entry : levels.entrySet()) {
			if (other.getLevel(entry.getKey()) != entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for (Map.Entry<Holder<Enchantment>, Integer> entry : levels.entrySet()) {
			hash += System.identityHashCode(entry.getKey().value()) ^ entry.getValue();
		}
		return hash;
	}

	@Override
	public String toString() {
		List<String> parts = new ArrayList<>();
		Registry<Enchantment> registry = registry();
		levels.forEach((holder, level) -> parts.add(registry.getKey(holder.value()) + "=" + level));
		return "ItemEnchantments" + parts;
	}
}
