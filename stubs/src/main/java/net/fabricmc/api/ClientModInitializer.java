// Stand-in for the host class net.fabricmc.api.ClientModInitializer.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
