// Stand-in for the host class net.minecraft.advancements.AdvancementHolder.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

/** An advancement as loaded from data/<namespace>/advancement/<path>.json: its id and its criteria by name. */
public record AdvancementHolder(Identifier id, JsonObject criteria) {
}
