// Stand-in for the host class net.minecraft.world.level.storage.ValueOutput.
package net.minecraft.world.level.storage;

/** Where an object writes its saved fields. */
public interface ValueOutput {
	void putBoolean(String key, boolean value);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putFloat(String key, float value);

	void putDouble(String key, double value);

	void putString(String key, String value);

	/** A nested output stored under key. */
	ValueOutput child(String key);
}
