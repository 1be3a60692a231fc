// Stand-in for the host class net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public final class StringTag extends Tag {
	private final String value;

	private StringTag(String value) {
		this.value = value;
	}

	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	public String value() {
		return value;
	}

	@Override
	public StringTag copy() {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof StringTag other && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		// Always uses double quotes; the game switches to single quotes when the text holds a
		// double quote but no single one.
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
