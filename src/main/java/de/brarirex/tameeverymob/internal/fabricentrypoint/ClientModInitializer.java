/*
 * Contract whose one method, onInitializeClient, holds client-side initialisation code.
 */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

public interface ClientModInitializer {
	void onInitializeClient();
}
