/*
 * Contract whose one method, onInitialize, holds initialisation code for an implementer.
 */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

public interface ModInitializer {
	void onInitialize();
}
