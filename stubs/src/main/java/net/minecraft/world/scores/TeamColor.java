// Stand-in for the host class net.minecraft.world.scores.TeamColor.
package net.minecraft.world.scores;

/** A team colour (it tints the names and glow outlines of the team's members). */
public enum TeamColor {
	GOLD
}
