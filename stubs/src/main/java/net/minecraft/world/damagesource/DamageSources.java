// Stand-in for the host class net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the usual damage sources, named by the message ids the game uses. */
public class DamageSources {
	/**
	 * Each call builds a new source here, while the game's DamageSources hands back one stored
	 * instance for generic, magic, onFire and wither.
	 */
	public DamageSource generic() {
		return new DamageSource("generic");
	}

	public DamageSource magic() {
		return new DamageSource("magic");
	}

	public DamageSource onFire() {
		return new DamageSource("onFire");
	}

	public DamageSource wither() {
		return new DamageSource("wither");
	}

	public DamageSource mobAttack(LivingEntity attacker) {
		return new DamageSource("mob", attacker);
	}

	public DamageSource playerAttack(Player attacker) {
		return new DamageSource("player", attacker);
	}

	public DamageSource thrown(Entity projectile, Entity owner) {
		return new DamageSource("thrown", projectile, owner);
	}

	public DamageSource arrow(Entity arrow, Entity owner) {
		return new DamageSource("arrow", arrow, owner);
	}

	public DamageSource fireball(Entity fireball, Entity owner) {
		return new DamageSource(owner == null ? "onFire" : "fireball", fireball, owner);
	}

	public DamageSource explosion(Entity source, Entity owner) {
		return new DamageSource(owner != null && source != null ? "explosion.player" : "explosion", source, owner);
	}
}
