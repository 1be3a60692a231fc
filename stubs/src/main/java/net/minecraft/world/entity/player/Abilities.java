// Stand-in for the host class net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

/** What a player may do: instabuild is creative mode (no item costs), invulnerable ignores damage. */
public class Abilities {
	public boolean invulnerable;
	public boolean instabuild;
}
