// Stand-in for the host class net.minecraft.server.ServerAdvancementManager.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** Every advancement found as data/<namespace>/advancement/<path>.json on the classpath, by id. */
public class ServerAdvancementManager {
	private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

	/**
	 * The game fills this from the loaded data packs on every reload; here the constructor scans
	 * the classpath data folders once, and later file changes go unseen.
	 */
	public ServerAdvancementManager() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
				load(root(url.toURI()));
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Cannot read the advancements", e);
		}
	}

	public AdvancementHolder get(Identifier id) {
		return advancements.get(id);
	}

	public Collection<AdvancementHolder> getAllAdvancements() {
		return advancements.values();
	}

	/** The folder a class loader resource names, in a jar or on disk. */
	public static Path root(URI root) throws IOException {
		if (root.getScheme().equals("jar")) {
			FileSystem jar;
			try {
				jar = FileSystems.newFileSystem(root, Map.of());
			} catch (FileSystemAlreadyExistsException e) {
				jar = FileSystems.getFileSystem(root);
			}
			return jar.provider().getPath(root);
		}
		return Path.of(root);
	}

	private void load(Path data) throws IOException {
		try (Stream<Path> files = Files.walk(data)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path relative = data.relativize(file);
				if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement") || !file.toString().endsWith(".json")) {
					continue;
				}
				String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
				Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
				try (Reader reader = Files.newBufferedReader(file)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					// Only the criteria object is kept; the game's holder carries the whole parsed
					// advancement.
					advancements.put(id, new AdvancementHolder(id, json.getAsJsonObject("criteria")));
				}
			}
		}
	}
}
