// Stand-in for the host class net.minecraft.advancements.AdvancementHolder.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.Identifier;

/** An advancement as loaded from data/<namespace>/advancement/<path>.json: its id and the names of its criteria. */
public record AdvancementHolder(Identifier id, List<String> criteria) {
}
