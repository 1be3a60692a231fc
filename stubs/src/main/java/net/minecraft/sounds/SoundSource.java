// Stand-in for the host class net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
	HOSTILE,
	NEUTRAL,
	PLAYERS
}
