// Stand-in for the host class net.minecraft.world.level.GameType.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
	SURVIVAL,
	CREATIVE,
	SPECTATOR
}
