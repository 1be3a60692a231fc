// Stand-in for the host class com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Input kinds and the keys of each kind (a keyboard key code or a mouse button number). */
public final class InputConstants {
	private InputConstants() {
	}

	public enum Type {
		KEYBOARD,
		SCANCODE,
		MOUSE;

		private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

		/** The one Key of this kind with this code. */
		public Key getOrCreate(int value) {
			return keys.computeIfAbsent(value, code -> new Key(this, code));
		}
	}

	/** A physical input: its kind and code. One instance per kind and code. */
	public static final class Key {
		private final Type type;
		private final int value;

		private Key(Type type, int value) {
			this.type = type;
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return type + ":" + value;
		}
	}
}
