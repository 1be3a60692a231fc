// Stand-in for the host class net.minecraft.locale.Language.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import net.minecraft.server.ServerAdvancementManager;

/** The texts of every assets/<namespace>/lang/en_us.json on the classpath, by key. */
public final class Language {
	private static final Language INSTANCE = new Language();

	private final Map<String, String> texts = new HashMap<>();

	private Language() {
		try {
			// Reads lang/en_us.json from every namespace found under each assets root; the game's
			// default language loads only the minecraft namespace's en_us.json.
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
				List<Path> files;
				try (Stream<Path> namespaces = Files.list(ServerAdvancementManager.root(url.toURI()))) {
					files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
				}
				for (Path file : files) {
					try (Reader reader = Files.newBufferedReader(file)) {
						JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Cannot read the language files", e);
		}
	}

	public static Language getInstance() {
		return INSTANCE;
	}

	public String getOrDefault(String key, String defaultValue) {
		return texts.getOrDefault(key, defaultValue);
	}
}
