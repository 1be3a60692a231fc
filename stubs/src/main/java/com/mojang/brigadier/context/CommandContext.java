// Stand-in for the host class com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a running command sees: its source, the input line and the parsed argument values by name.
 */
public class CommandContext<S> {
	private final S source;
	/**
	 * Brigadier exposes this through getInput(), but this stub never reads it.
	 */
	private final String input;
	private final Map<String, Object> arguments;

	/**
	 * Brigadier stores ParsedArgument entries with their input ranges, but this stub takes bare
	 * values in a copied map.
	 */
	public CommandContext(S source, String input, Map<String, Object> arguments) {
		this.source = source;
		this.input = input;
		this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
	}

	public S getSource() {
		return source;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		if (!arguments.containsKey(name)) {
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		}
		Object value = arguments.get(name);
		Class<?> wanted = wrap(clazz);
		if (!wanted.isInstance(value)) {
			throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
		}
		return (V) value;
	}

	private static Class<?> wrap(Class<?> clazz) {
		if (!clazz.isPrimitive()) return clazz;
		if (clazz == int.class) return Integer.class;
		if (clazz == long.class) return Long.class;
		if (clazz == double.class) return Double.class;
		if (clazz == float.class) return Float.class;
		if (clazz == boolean.class) return Boolean.class;
		if (clazz == short.class) return Short.class;
		if (clazz == byte.class) return Byte.class;
		if (clazz == char.class) return Character.class;
		return clazz;
	}
}
