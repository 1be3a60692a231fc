// Stand-in for the host class net.minecraft.nbt.Tag.
package net.minecraft.nbt;

/** A value of the NBT tree. */
public abstract class Tag {
	/** A deep copy. */
	public abstract Tag copy();
}
