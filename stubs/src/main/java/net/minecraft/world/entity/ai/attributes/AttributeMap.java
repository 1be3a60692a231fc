// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;

/** The attributes of one living entity, keyed by attribute. */
public class AttributeMap {
	private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
	private final Consumer<AttributeInstance> onChange;

	public AttributeMap(Consumer<AttributeInstance> onChange) {
		this.onChange = onChange;
	}

	/** Adds the attribute with its default base value. */
	public AttributeInstance register(Holder<Attribute> attribute) {
		return instances.computeIfAbsent(attribute.value(), key -> new AttributeInstance(attribute, onChange));
	}

	/**
	 * Gives null for any attribute not registered here, while the game's map first creates it from
	 * the entity type's default attributes.
	 */
	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		return instances.get(attribute.value());
	}

	public double getValue(Holder<Attribute> attribute) {
		AttributeInstance instance = getInstance(attribute);
		if (instance == null) {
			throw new IllegalArgumentException("Entity has no attribute " + attribute.value().getDescriptionId());
		}
		return instance.getValue();
	}

	public Collection<AttributeInstance> getInstances() {
		return Collections.unmodifiableCollection(instances.values());
	}
}
