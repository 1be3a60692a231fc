// Stand-in for the host class net.minecraft.world.entity.ai.attributes.Attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The attributes, registered in BuiltInRegistries.ATTRIBUTE under minecraft:&lt;name&gt;. */
public class Attributes {
	/**
	 * Only these five of the game's attributes exist in this stub.
	 */
	private static final List<Holder<Attribute>> ALL = new ArrayList<>();

	public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0D, 0.0D, 2048.0D);
	public static final Holder<Attribute> FLYING_SPEED = register("flying_speed", 0.4D, 0.0D, 1024.0D);
	public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0D, 1.0D, 1024.0D);
	public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7D, 0.0D, 1024.0D);
	public static final Holder<Attribute> SCALE = register("scale", 1.0D, 0.0625D, 16.0D);

	private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Attribute attribute = new Attribute("attribute.name." + name, defaultValue, min, max);
		Registry.register(BuiltInRegistries.ATTRIBUTE, id, attribute);
		Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.get(id).orElseThrow();
		ALL.add(holder);
		return holder;
	}

	/** Every attribute, in registration order; each living entity starts with all of them. */
	public static List<Holder<Attribute>> all() {
		return Collections.unmodifiableList(ALL);
	}
}
