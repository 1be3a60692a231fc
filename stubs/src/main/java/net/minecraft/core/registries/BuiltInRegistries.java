// Stand-in for the host class net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * The built-in registries. Each is filled by the static initialiser of its owner class, which
 * the registry loads on its first lookup.
 */
public final class BuiltInRegistries {
	/** The registry of the built-in registries, by their key's id. */
	public static final Registry<Registry<?>> REGISTRY =
		new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")), null, null);

	public static final Registry<Item> ITEM = create(Registries.ITEM, "air", "net.minecraft.world.item.Items");
	public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, "pig", "net.minecraft.world.entity.EntityTypes");
	public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, null, "net.minecraft.sounds.SoundEvents");
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE, null, "net.minecraft.core.particles.ParticleTypes");
	public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null, "net.minecraft.world.inventory.MenuType");
	public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE, null, "net.minecraft.world.entity.ai.attributes.Attributes");
	public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, null, "net.minecraft.world.effect.MobEffects");
	/**
	 * Unlike the other registries here, this one names no owner class; in the game,
	 * CreativeModeTabs registers the vanilla tabs into it.
	 */
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null, null);

	private BuiltInRegistries() {
	}

	private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, String defaultPath, String ownerClass) {
		Identifier defaultId = defaultPath == null ? null : Identifier.withDefaultNamespace(defaultPath);
		return Registry.register(REGISTRY, key.identifier(), new MappedRegistry<>(key, defaultId, ownerClass));
	}
}
