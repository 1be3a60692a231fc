// Stand-in for the host class net.fabricmc.api.EnvType.
package net.fabricmc.api;

public enum EnvType {
	CLIENT,
	SERVER
}
