// Stand-in for the Fabric Loader: reads each fabric.mod.json on the classpath and calls its entry points.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
	private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");

	private final List<JsonObject> mods = new ArrayList<>();
	private boolean initialized;

	private FabricLoaderImpl() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read fabric.mod.json", e);
		}
	}

	@Override
	public EnvType getEnvironmentType() {
		// Always CLIENT here, even with only a server running; the real loader reports the side it
		// launched on.
		return EnvType.CLIENT;
	}

	/** The config folder in the game's folder, which is the working directory. */
	@Override
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	/** The mixin config files every mod names. */
	public List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (JsonObject mod : mods) {
			if (mod.has("mixins")) {
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					// An object entry's `environment` is ignored here, so configs meant for the
					// server only are applied too, unlike the real loader.
					configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
				}
			}
		}
		return configs;
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods) {
			JsonObject all = mod.getAsJsonObject("entrypoints");
			if (all == null || !all.has(key)) {
				continue;
			}
			for (JsonElement entry : all.getAsJsonArray(key)) {
				String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
				try {
					// Only a class with a no-argument constructor works here; the real loader also
					// takes `Class::member` references.
					entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create entry point " + name + " of " + mod.get("id").getAsString(), e);
				}
			}
		}
		return entrypoints;
	}

	/** Calls every `main` entry point, then every `client` one, once, as the game's start does. */
	public synchronized void initializeMods() {
		if (initialized) {
			return;
		}
		initialized = true;
		for (ModInitializer initializer : getEntrypoints("main", ModInitializer.class)) {
			LOGGER.info("Calling main entry point {}", initializer.getClass().getName());
			initializer.onInitialize();
		}
		for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) {
			LOGGER.info("Calling client entry point {}", initializer.getClass().getName());
			initializer.onInitializeClient();
		}
	}
}
