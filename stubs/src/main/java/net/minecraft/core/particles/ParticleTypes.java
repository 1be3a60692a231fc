// Stand-in for the host class net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The game's particle types, registered in BuiltInRegistries.PARTICLE_TYPE under minecraft:<name>. */
public final class ParticleTypes {
	public static final SimpleParticleType BUBBLE = register("bubble", new SimpleParticleType(false));
	public static final SimpleParticleType CLOUD = register("cloud", new SimpleParticleType(false));
	public static final SimpleParticleType CRIT = register("crit", new SimpleParticleType(false));
	public static final ParticleType<PowerParticleOption> DRAGON_BREATH = register("dragon_breath", new ParticleType<>(false));
	/**
	 * DUST, ITEM and DRAGON_BREATH are plain ParticleType objects with no codec here, whereas in
	 * the game ParticleType is abstract and each such type supplies codecs for its options. The
	 * list is also a subset: a game name absent here has no entry in
	 * BuiltInRegistries.PARTICLE_TYPE.
	 */
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false));
	public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", new SimpleParticleType(false));
	public static final SimpleParticleType ENCHANT = register("enchant", new SimpleParticleType(false));
	public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType(false));
	public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType(false));
	public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType(false));
	public static final SimpleParticleType GLOW = register("glow", new SimpleParticleType(false));
	public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", new SimpleParticleType(false));
	public static final SimpleParticleType HEART = register("heart", new SimpleParticleType(false));
	public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>(false));
	public static final SimpleParticleType ITEM_COBWEB = register("item_cobweb", new SimpleParticleType(false));
	public static final SimpleParticleType ITEM_SLIME = register("item_slime", new SimpleParticleType(false));
	public static final SimpleParticleType NOTE = register("note", new SimpleParticleType(false));
	public static final SimpleParticleType POOF = register("poof", new SimpleParticleType(false));
	public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType(false));
	public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", new SimpleParticleType(false));
	public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));
	public static final SimpleParticleType SNOWFLAKE = register("snowflake", new SimpleParticleType(false));
	public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", new SimpleParticleType(false));
	public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", new SimpleParticleType(false));
	public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType(false));
	public static final SimpleParticleType SQUID_INK = register("squid_ink", new SimpleParticleType(false));
	public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", new SimpleParticleType(false));
	public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", new SimpleParticleType(false));
	public static final SimpleParticleType WITCH = register("witch", new SimpleParticleType(false));

	private ParticleTypes() {
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), type);
	}
}
