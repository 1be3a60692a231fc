// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

/** A change applied on top of an attribute's base value, identified by its id. */
public record AttributeModifier(Identifier id, double amount, Operation operation) {
	public boolean is(Identifier other) {
		return id.equals(other);
	}

	public enum Operation {
		/** Added to the base value. */
		ADD_VALUE,
		/** Base value times (1 + sum of these amounts). */
		ADD_MULTIPLIED_BASE,
		/** Multiplies the running total by (1 + amount), one after another. */
		ADD_MULTIPLIED_TOTAL
	}
}
