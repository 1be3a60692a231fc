// Stand-in for the host class net.minecraft.resources.Identifier.
package net.minecraft.resources;

/** A namespaced id "namespace:path"; the namespace defaults to "minecraft". */
public final class Identifier {
	private static final String DEFAULT_NAMESPACE = "minecraft";

	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		if (!validNamespace(namespace)) {
			// This stub throws IllegalArgumentException; the game throws its own identifier
			// exception, which is not an IllegalArgumentException, so catch clauses behave
			// differently.
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of identifier: " + namespace + ":" + path);
		}
		if (!validPath(path)) {
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of identifier: " + namespace + ":" + path);
		}
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
	}

	/** "ns:path" or "path" (namespace minecraft); throws on an invalid id. */
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		if (colon < 0) {
			return fromNamespaceAndPath(DEFAULT_NAMESPACE, id);
		}
		String namespace = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
		return fromNamespaceAndPath(namespace, id.substring(colon + 1));
	}

	/** Like parse, but null for a null or invalid id. */
	public static Identifier tryParse(String id) {
		if (id == null) {
			return null;
		}
		try {
			return parse(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	private static boolean validNamespace(String namespace) {
		if (namespace == null) {
			return false;
		}
		for (int i = 0; i < namespace.length(); i++) {
			char c = namespace.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) {
				return false;
			}
		}
		return true;
	}

	private static boolean validPath(String path) {
		if (path == null) {
			return false;
		}
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
