// Stand-in for the host class net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The effects, registered in BuiltInRegistries.MOB_EFFECT under minecraft:&lt;name&gt;. */
public final class MobEffects {
	/**
	 * Only these fourteen effects exist in this stub; the game's MobEffects also registers many
	 * others, such as haste and night vision.
	 */
	public static final Holder<MobEffect> SPEED = register("speed", true, 0x33EBFF);
	public static final Holder<MobEffect> SLOWNESS = register("slowness", false, 0x8BAFE0);
	public static final Holder<MobEffect> STRENGTH = register("strength", true, 0xFFC700);
	public static final Holder<MobEffect> REGENERATION = register("regeneration", true, 0xCD5CAB);
	public static final Holder<MobEffect> RESISTANCE = register("resistance", true, 0x9146F0);
	public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", true, 0xFF9900);
	public static final Holder<MobEffect> BLINDNESS = register("blindness", false, 0x1F1F23);
	public static final Holder<MobEffect> WEAKNESS = register("weakness", false, 0x484D48);
	public static final Holder<MobEffect> POISON = register("poison", false, 0x87A363);
	public static final Holder<MobEffect> WITHER = register("wither", false, 0x736156);
	public static final Holder<MobEffect> ABSORPTION = register("absorption", true, 0x2552A5);
	public static final Holder<MobEffect> GLOWING = register("glowing", true, 0x94A061);
	public static final Holder<MobEffect> LEVITATION = register("levitation", false, 0xCEFFFF);
	public static final Holder<MobEffect> DARKNESS = register("darkness", false, 0x292721);

	private MobEffects() {
	}

	private static Holder<MobEffect> register(String name, boolean beneficial, int color) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect(beneficial, color));
		return BuiltInRegistries.MOB_EFFECT.get(id).orElseThrow();
	}
}
