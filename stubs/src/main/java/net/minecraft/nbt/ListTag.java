// Stand-in for the host class net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** An ordered list of tags. */
public class ListTag extends Tag {
	private final List<Tag> tags = new ArrayList<>();

	public boolean add(Tag tag) {
		return tags.add(tag);
	}

	public void add(int index, Tag tag) {
		tags.add(index, tag);
	}

	public Tag get(int index) {
		return tags.get(index);
	}

	public Tag remove(int index) {
		return tags.remove(index);
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	/** The compound at index, or empty when out of range or not a compound. */
	public Optional<CompoundTag> getCompound(int index) {
		return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag compound
			? Optional.of(compound) : Optional.empty();
	}

	public CompoundTag getCompoundOrEmpty(int index) {
		return getCompound(index).orElseGet(CompoundTag::new);
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag tag : tags) {
			copy.tags.add(tag.copy());
		}
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof ListTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		// Joins elements with a comma and a space, as java.util.List does; the game's ListTag
		// prints SNBT without the space.
		return tags.toString();
	}
}
