// Stand-in for the host class net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;

/**
 * The key of one kind of data an item stack carries (a name, a custom tag, damage...). A type that
 * is saved with its stack has a saver that writes its value under a key of a compound and reads it
 * back.
 */
public final class DataComponentType<T> {
	/** Writes and reads one component value under a key of a compound. */
	public interface Saver<T> {
		void save(CompoundTag out, String key, T value);

		T load(CompoundTag in, String key);
	}

	private final String name;
	private final Saver<T> saver;

	public DataComponentType(String name, Saver<T> saver) {
		this.name = name;
		this.saver = saver;
	}

	/** The component's id path, e.g. "custom_name". */
	public String name() {
		return name;
	}

	/** Whether values of this type are written when their stack is saved. */
	public boolean isPersistent() {
		return saver != null;
	}

	@SuppressWarnings("unchecked")
	public void save(CompoundTag out, String key, Object value) {
		saver.save(out, key, (T) value);
	}

	public T load(CompoundTag in, String key) {
		return saver.load(in, key);
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
