// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * The keys of the enchantments. Loading this class also registers their values in the game's
 * enchantment registry (data-driven in the game).
 */
public class Enchantments {
	public static final ResourceKey<Enchantment> MENDING = register("mending", 1, "enchantable/durability");
	public static final ResourceKey<Enchantment> SWEEPING_EDGE = register("sweeping_edge", 3, "enchantable/sweeping");
	/** What the enchanting table applies (see EnchantmentMenu). */
	public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3, "enchantable/durability");

	/** Registers an enchantment that goes on the items of the item tag minecraft:&lt;supportedItems&gt;. */
	private static ResourceKey<Enchantment> register(String path, int maxLevel, String supportedItems) {
		Identifier id = Identifier.withDefaultNamespace(path);
		Registry<Enchantment> registry = RegistryAccess.SHARED.lookupOrThrow(Registries.ENCHANTMENT);
		Registry.register(registry, id, new Enchantment(maxLevel, new TagKey<>(Registries.ITEM, Identifier.withDefaultNamespace(supportedItems))));
		return ResourceKey.create(Registries.ENCHANTMENT, id);
	}
}
