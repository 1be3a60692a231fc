// Stand-in for the host class net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

/** The key of one kind of data an item stack carries (a name, a custom tag, damage...). */
public final class DataComponentType<T> {
	private final String name;

	public DataComponentType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
