// Stand-in for the host class net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The game's sounds, registered in BuiltInRegistries.SOUND_EVENT under minecraft:<name>. */
public final class SoundEvents {
	/**
	 * Registers each sound named here in BuiltInRegistries.SOUND_EVENT during class
	 * initialization, under the default namespace, as a variable-range event whose id is also its
	 * location. register goes through registerForHolder and keeps only the value, while the three
	 * Holder.Reference constants keep the holder. Only these 37 sounds exist in this stub, unlike
	 * the game's class, which registers every vanilla sound.
	 */
	public static final SoundEvent ALLAY_ITEM_GIVEN = register("entity.allay.item_given");
	public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
	public static final SoundEvent AXOLOTL_ATTACK = register("entity.axolotl.attack");
	public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
	public static final Holder.Reference<SoundEvent> BREEZE_WIND_CHARGE_BURST = registerForHolder("entity.breeze.wind_burst");
	public static final SoundEvent CREEPER_PRIMED = register("entity.creeper.primed");
	public static final SoundEvent EGG_THROW = register("entity.egg.throw");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
	public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
	public static final SoundEvent ENDER_DRAGON_FLAP = register("entity.ender_dragon.flap");
	public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
	public static final SoundEvent ENDER_DRAGON_SHOOT = register("entity.ender_dragon.shoot");
	public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell");
	public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
	public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
	public static final SoundEvent FROG_TONGUE = register("entity.frog.tongue");
	public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");
	public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
	public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");
	public static final SoundEvent GOAT_RAM_IMPACT = register("entity.goat.ram_impact");
	public static final SoundEvent GUARDIAN_ATTACK = register("entity.guardian.attack");
	public static final SoundEvent PHANTOM_BITE = register("entity.phantom.bite");
	public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
	public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
	public static final SoundEvent PUFFER_FISH_STING = register("entity.puffer_fish.sting");
	public static final SoundEvent SHULKER_SHOOT = register("entity.shulker.shoot");
	public static final SoundEvent SNOWBALL_THROW = register("entity.snowball.throw");
	public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
	public static final SoundEvent SQUID_SQUIRT = register("entity.squid.squirt");
	public static final SoundEvent TOTEM_USE = register("item.totem.use");
	public static final Holder.Reference<SoundEvent> TRIDENT_THROW = registerForHolder("item.trident.throw");
	public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
	public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
	public static final SoundEvent WITCH_THROW = register("entity.witch.throw");
	public static final SoundEvent WITHER_SHOOT = register("entity.wither.shoot");

	private SoundEvents() {
	}

	private static SoundEvent register(String name) {
		return registerForHolder(name).value();
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
