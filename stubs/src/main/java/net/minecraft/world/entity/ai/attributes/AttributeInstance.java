// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * One attribute of one entity: a base value plus modifiers. Transient modifiers are not saved;
 * permanent ones are.
 */
public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Consumer<AttributeInstance> onChange;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<Identifier> permanent = new LinkedHashSet<>();
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onChange) {
		this.attribute = attribute;
		this.onChange = onChange;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double value) {
		if (value != baseValue) {
			baseValue = value;
			changed();
		}
	}

	public AttributeModifier getModifier(Identifier id) {
		return modifiers.get(id);
	}

	public Collection<AttributeModifier> getModifiers() {
		return Collections.unmodifiableCollection(modifiers.values());
	}

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.containsKey(modifier.id())) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
		}
		modifiers.put(modifier.id(), modifier);
		changed();
	}

	public boolean removeModifier(Identifier id) {
		permanent.remove(id);
		if (modifiers.remove(id) != null) {
			changed();
			return true;
		}
		return false;
	}

	/** Base plus ADD_VALUE, times (1 + ADD_MULTIPLIED_BASE sum), times each (1 + ADD_MULTIPLIED_TOTAL). */
	public double getValue() {
		// Recomputed on every call, whereas the game caches the value until a change marks it
		// dirty; the result is the same.
		double value = baseValue;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
				value += modifier.amount();
			}
		}
		double result = value;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
				result += value * modifier.amount();
			}
		}
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
				result *= 1.0D + modifier.amount();
			}
		}
		return attribute.value().sanitizeValue(result);
	}

	private void changed() {
		if (onChange != null) {
			onChange.accept(this);
		}
	}
}
