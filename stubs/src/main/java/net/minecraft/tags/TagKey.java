// Stand-in for the host class net.minecraft.tags.TagKey.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The name of a tag of a registry's entries, e.g. the items an enchantment supports. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
}
