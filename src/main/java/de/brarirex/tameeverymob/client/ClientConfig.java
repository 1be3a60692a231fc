/*
 * Holds six client display settings in one shared, lazily created instance. get() reads the
 * properties file once and caches the result. Callers change the public fields directly and then
 * call save(), which writes all six values back to the file. load() can also be called on its own
 * to see what is currently on disk.
 */
package de.brarirex.tameeverymob.client;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The client's own settings, shared by the HUD, the behavior icons and the config screen. Loaded
 * from config/tameeverymob-client.properties on first use; a missing file or value keeps its
 * default.
 */
public final class ClientConfig {
	/**
	 * Stays null until the first get(). After that, get() returns this same object, so a field
	 * change is seen by every user at once, even before save() runs.
	 */
	private static ClientConfig instance;

	public boolean abilityHud = true;
	public boolean behaviorIcons = true;
	public int hudX = 4;
	public int hudY = 4;
	public int hudScalePercent = 100;
	public int hudOpacityPercent = 100;

	public static ClientConfig get() {
		if (instance == null) instance = load();
		return instance;
	}

	/**
	 * Builds a new object on every call and never touches the cached instance. This lets a caller
	 * compare what is stored on disk with the live settings.
	 */
	static ClientConfig load() {
		ClientConfig config = new ClientConfig();
		Properties values = new Properties();
		try (Reader reader = Files.newBufferedReader(file())) {
			values.load(reader);
		} catch (IOException ignored) {
			// Any read failure, a missing file included, gives an object with every field at its
			// default.
			return config;
		}
		// Each lookup falls back to the field's default written as text, so a missing key keeps
		// its default. For example, no hudX line gives "4", which parses to 4. parseBoolean
		// returns false for any text other than "true", ignoring case.
		config.abilityHud = Boolean.parseBoolean(values.getProperty("abilityHud", String.valueOf(config.abilityHud)));
		config.behaviorIcons = Boolean.parseBoolean(values.getProperty("behaviorIcons", String.valueOf(config.behaviorIcons)));
		config.hudX = Integer.parseInt(values.getProperty("hudX", String.valueOf(config.hudX)));
		config.hudY = Integer.parseInt(values.getProperty("hudY", String.valueOf(config.hudY)));
		config.hudScalePercent = Integer.parseInt(values.getProperty("hudScalePercent", String.valueOf(config.hudScalePercent)));
		config.hudOpacityPercent = Integer.parseInt(values.getProperty("hudOpacityPercent", String.valueOf(config.hudOpacityPercent)));
		return config;
	}

	public void save() {
		Properties values = new Properties();
		values.setProperty("abilityHud", String.valueOf(abilityHud));
		values.setProperty("behaviorIcons", String.valueOf(behaviorIcons));
		values.setProperty("hudX", String.valueOf(hudX));
		values.setProperty("hudY", String.valueOf(hudY));
		values.setProperty("hudScalePercent", String.valueOf(hudScalePercent));
		values.setProperty("hudOpacityPercent", String.valueOf(hudOpacityPercent));
		try {
			// Creates the config directory first, so the first save works even when the directory
			// does not exist yet.
			Files.createDirectories(file().getParent());
			try (Writer writer = Files.newBufferedWriter(file())) {
				values.store(writer, "Tame Every Mob client settings");
			}
		} catch (IOException e) {
			// A failed write is only logged. The in-memory values stay as they were and are still
			// used.
			TameEveryMobMod.LOGGER.warn("Could not save the client settings", e);
		}
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("tameeverymob-client.properties");
	}
}
