// Stand-in for the host class com.mojang.serialization.Codec.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * Turns values into their saved form and back. The stand-in's saved form is an NBT tag (for
 * example CompoundTag.CODEC saves a compound as itself); encodeValue/decodeValue are the plumbing
 * the game's storage (SavedData) calls.
 */
public interface Codec<A> {
	Object encodeValue(A value);

	A decodeValue(Object encoded);

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		Codec<A> base = this;
		return new Codec<>() {
			@Override
			public Object encodeValue(S value) {
				return base.encodeValue(from.apply(value));
			}

			@Override
			public S decodeValue(Object encoded) {
				return to.apply(base.decodeValue(encoded));
			}
		};
	}
}
