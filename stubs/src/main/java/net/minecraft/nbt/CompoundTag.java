// Stand-in for the host class net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

/** A map of named tags. Getters read a value of the right kind, else give the default or empty. */
public class CompoundTag extends Tag {
	/** Encodes a compound as (a copy of) itself. */
	public static final Codec<CompoundTag> CODEC = new Codec<>() {
		@Override
		public Object encodeValue(CompoundTag value) {
			return value.copy();
		}

		@Override
		public CompoundTag decodeValue(Object encoded) {
			if (encoded instanceof CompoundTag compound) {
				return compound.copy();
			}
			throw new IllegalArgumentException("Not a compound tag: " + encoded);
		}
	};

	private final Map<String, Tag> tags = new LinkedHashMap<>();

	/** Stores tag under key and gives the tag it replaces, or null. */
	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	public void putInt(String key, int value) {
		tags.put(key, new NumericTag(value));
	}

	public void putShort(String key, short value) {
		tags.put(key, new NumericTag(value));
	}

	public void putLong(String key, long value) {
		tags.put(key, new NumericTag(value));
	}

	public void putFloat(String key, float value) {
		tags.put(key, new NumericTag(value));
	}

	public void putDouble(String key, double value) {
		tags.put(key, new NumericTag(value));
	}

	/** Stored as a byte 1 or 0, as in the game. */
	public void putBoolean(String key, boolean value) {
		tags.put(key, new NumericTag((byte) (value ? 1 : 0)));
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> keySet() {
		return Collections.unmodifiableSet(tags.keySet());
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	private Number number(String key) {
		return tags.get(key) instanceof NumericTag numeric ? numeric.value() : null;
	}

	public Optional<String> getString(String key) {
		return tags.get(key) instanceof StringTag string ? Optional.of(string.value()) : Optional.empty();
	}

	public String getStringOr(String key, String defaultValue) {
		return getString(key).orElse(defaultValue);
	}

	public int getIntOr(String key, int defaultValue) {
		Number number = number(key);
		return number == null ? defaultValue : number.intValue();
	}

	public long getLongOr(String key, long defaultValue) {
		Number number = number(key);
		return number == null ? defaultValue : number.longValue();
	}

	public float getFloatOr(String key, float defaultValue) {
		Number number = number(key);
		return number == null ? defaultValue : number.floatValue();
	}

	public double getDoubleOr(String key, double defaultValue) {
		Number number = number(key);
		return number == null ? defaultValue : number.doubleValue();
	}

	public boolean getBooleanOr(String key, boolean defaultValue) {
		Number number = number(key);
		return number == null ? defaultValue : number.byteValue() != 0;
	}

	public Optional<CompoundTag> getCompound(String key) {
		return tags.get(key) instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
	}

	/** The stored compound itself (not a copy), or a new empty one. */
	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	/** The stored list itself (not a copy), or a new empty one. */
	public ListTag getListOrEmpty(String key) {
		return tags.get(key) instanceof ListTag list ? list : new ListTag();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		for (Map.Entry<String, Tag> entry : tags.entrySet()) {
			if (builder.length() > 1) {
				builder.append(',');
			}
			// Keys are always written bare, even when they hold spaces or quotes; the game's
			// printer quotes such keys.
			builder.append(entry.getKey()).append(':').append(entry.getValue());
		}
		return builder.append('}').toString();
	}
}
