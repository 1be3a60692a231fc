// Stand-in for the host class net.minecraft.world.level.saveddata.DimensionDataStorage.
package net.minecraft.world.level.saveddata;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** A level's saved data, one instance per data id. */
public class DimensionDataStorage {
	private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();

	/** Returns the stored instance for the type's id, creating (and marking dirty) a fresh one first if there is none. */
	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		SavedData data = cache.get(type.id());
		if (data == null) {
			data = type.constructor().get();
			data.setDirty();
			cache.put(type.id(), data);
		}
		return (T) data;
	}
}
