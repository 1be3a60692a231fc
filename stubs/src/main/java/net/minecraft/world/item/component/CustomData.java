// Stand-in for the host class net.minecraft.world.item.component.CustomData.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** A compound tag carried by a stack. The value never changes: reads and writes go through copies. */
public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());

	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	/** Wraps a copy of tag; an empty tag gives EMPTY. */
	public static CustomData of(CompoundTag tag) {
		return tag.isEmpty() ? EMPTY : new CustomData(tag.copy());
	}

	/** A copy of the tag, free to edit. */
	public CompoundTag copyTag() {
		return tag.copy();
	}

	public boolean isEmpty() {
		return tag.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof CustomData other && tag.equals(other.tag);
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}

	@Override
	public String toString() {
		return tag.toString();
	}
}
