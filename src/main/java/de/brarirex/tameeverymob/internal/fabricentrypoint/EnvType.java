/*
 * Two values naming the side code runs on: client or server.
 */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

public enum EnvType {
	CLIENT,
	SERVER
}
