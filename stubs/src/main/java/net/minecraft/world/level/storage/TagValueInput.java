// Stand-in for the host class net.minecraft.world.level.storage.TagValueInput.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A ValueInput reading from a CompoundTag. */
public class TagValueInput implements ValueInput {
	private final CompoundTag input;

	private TagValueInput(CompoundTag input) {
		this.input = input;
	}

	/**
	 * Ignores the reporter and lookup, unlike the game, whose input uses them for registry-aware
	 * decoding and to report problems.
	 */
	public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag input) {
		return new TagValueInput(input);
	}

	@Override
	public boolean getBooleanOr(String key, boolean defaultValue) {
		return input.getBooleanOr(key, defaultValue);
	}

	@Override
	public int getIntOr(String key, int defaultValue) {
		return input.getIntOr(key, defaultValue);
	}

	@Override
	public long getLongOr(String key, long defaultValue) {
		return input.getLongOr(key, defaultValue);
	}

	@Override
	public float getFloatOr(String key, float defaultValue) {
		return input.getFloatOr(key, defaultValue);
	}

	@Override
	public double getDoubleOr(String key, double defaultValue) {
		return input.getDoubleOr(key, defaultValue);
	}

	@Override
	public String getStringOr(String key, String defaultValue) {
		return input.getStringOr(key, defaultValue);
	}

	@Override
	public Optional<String> getString(String key) {
		return input.getString(key);
	}

	@Override
	public Optional<ValueInput> child(String key) {
		return input.getCompound(key).map(child -> new TagValueInput(child));
	}
}
