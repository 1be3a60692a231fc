// Stand-in for the host class net.minecraft.world.level.ChunkPos.
package net.minecraft.world.level;

/** A chunk column position (block coordinates shifted right by 4). */
public record ChunkPos(int x, int z) {
	/** Packs chunk coordinates into one long: x in the low 32 bits, z in the high 32 bits. */
	public static long pack(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}
}
