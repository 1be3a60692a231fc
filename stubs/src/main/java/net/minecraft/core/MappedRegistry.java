// Stand-in for the host class net.minecraft.core.MappedRegistry.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * The registry implementation. Entries are added by the static initialisers of the classes that
 * own them (Items, EntityTypes, ...); the first lookup loads that class, so its entries are there.
 */
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Identifier defaultId;
	private final String bootstrapClass;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
	private volatile boolean bootstrapped;

	/**
	 * @param defaultId the entry getValue gives for an unknown id (null: none)
	 * @param bootstrapClass the class whose static initialiser registers the entries (null: none)
	 */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultId, String bootstrapClass) {
		this.key = key;
		this.defaultId = defaultId;
		this.bootstrapClass = bootstrapClass;
	}

	/**
	 * Unlike the game's registry, which throws once it has been frozen, this stub never freezes,
	 * so entries can be registered at any time.
	 */
	synchronized Holder.Reference<T> registerEntry(Identifier id, T value) {
		if (byId.containsKey(id)) {
			throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
		}
		if (byValue.containsKey(value)) {
			throw new IllegalStateException("Value registered twice in " + key.identifier() + ": " + id);
		}
		Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(key, id), value);
		byId.put(id, reference);
		byValue.put(value, reference);
		return reference;
	}

	private void bootstrap() {
		if (bootstrapped) {
			return;
		}
		bootstrapped = true;
		if (bootstrapClass != null) {
			try {
				Class.forName(bootstrapClass, true, MappedRegistry.class.getClassLoader());
			} catch (ClassNotFoundException ignored) {
				// No owner class: the registry holds only what is registered explicitly.
			}
		}
	}

	private synchronized Holder.Reference<T> byId(Identifier id) {
		bootstrap();
		return id == null ? null : byId.get(id);
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	public synchronized Identifier getKey(T value) {
		bootstrap();
		Holder.Reference<T> reference = byValue.get(value);
		return reference == null ? null : reference.key().identifier();
	}

	@Override
	public T getValue(Identifier id) {
		Holder.Reference<T> reference = byId(id);
		if (reference == null && defaultId != null) {
			reference = byId(defaultId);
		}
		return reference == null ? null : reference.value();
	}

	@Override
	public Optional<T> getOptional(ResourceKey<T> key) {
		return get(key.identifier()).map(Holder.Reference::value);
	}

	@Override
	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(byId(id));
	}

	@Override
	public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
		return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.identifier() + ": " + key));
	}

	@Override
	public synchronized Holder<T> wrapAsHolder(T value) {
		bootstrap();
		Holder.Reference<T> reference = byValue.get(value);
		return reference != null ? reference : Holder.direct(value);
	}

	@Override
	public boolean containsKey(Identifier id) {
		return byId(id) != null;
	}

	@Override
	public synchronized Set<Identifier> keySet() {
		bootstrap();
		return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
	}

	/**
	 * Read on first use from every data/&lt;namespace&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json of the tag
	 * on the classpath (the game's and each mod's), their "values" merged.
	 */
	@Override
	public synchronized Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		// Each tag is read once from classpath files and then cached for good; in the game, tags
		// come from the loaded data packs and are bound again on each reload.
		if (!tags.containsKey(tag)) {
			List<Holder<T>> entries = new ArrayList<>();
			String path = "data/" + tag.location().getNamespace() + "/tags/" + key.identifier().getPath() + "/" + tag.location().getPath() + ".json";
			try {
				for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(path))) {
					try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						// Each value must be a plain id string: unlike the game's tag files,
						// "#tag" references and objects with a "required" flag are not handled
						// here, and a "replace" field is ignored, so all files found are merged.
						for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
							Identifier id = Identifier.parse(value.getAsString());
							entries.add(get(id).orElseThrow(() -> new IllegalStateException("Unknown entry " + id + " in tag " + tag.location())));
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			tags.put(tag, entries);
		}
		return tags.get(tag);
	}

	private synchronized List<T> values() {
		bootstrap();
		List<T> values = new ArrayList<>(byId.size());
		for (Holder.Reference<T> reference : byId.values()) {
			values.add(reference.value());
		}
		return values;
	}

	@Override
	public Stream<T> stream() {
		return values().stream();
	}

	@Override
	public Iterator<T> iterator() {
		return values().iterator();
	}

	@Override
	public String toString() {
		return "Registry[" + key.identifier() + "]";
	}
}
