// Stand-in for the host class net.minecraft.nbt.NumericTag.
package net.minecraft.nbt;

/** A number tag (byte, short, int, long, float or double: the boxed type of the value). */
public final class NumericTag extends Tag {
	private final Number value;

	NumericTag(Number value) {
		this.value = value;
	}

	Number value() {
		return value;
	}

	@Override
	public NumericTag copy() {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof NumericTag other && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		if (value instanceof Byte) {
			return value + "b";
		}
		if (value instanceof Short) {
			return value + "s";
		}
		if (value instanceof Long) {
			return value + "L";
		}
		if (value instanceof Float) {
			return value + "f";
		}
		if (value instanceof Double) {
			return value + "d";
		}
		return value.toString();
	}
}
