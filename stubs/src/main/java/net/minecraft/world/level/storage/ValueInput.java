// Stand-in for the host class net.minecraft.world.level.storage.ValueInput.
package net.minecraft.world.level.storage;

import java.util.Optional;

/** Where an object reads its saved fields from; absent or mistyped fields give the default. */
public interface ValueInput {
	boolean getBooleanOr(String key, boolean defaultValue);

	int getIntOr(String key, int defaultValue);

	long getLongOr(String key, long defaultValue);

	float getFloatOr(String key, float defaultValue);

	double getDoubleOr(String key, double defaultValue);

	String getStringOr(String key, String defaultValue);

	Optional<String> getString(String key);

	/** The nested input stored under key, if there is one. */
	Optional<ValueInput> child(String key);
}
