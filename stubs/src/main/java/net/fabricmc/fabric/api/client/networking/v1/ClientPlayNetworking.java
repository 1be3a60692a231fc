// Stand-in for the host class net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

public final class ClientPlayNetworking {}
