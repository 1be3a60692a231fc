// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public interface HudElementRegistry {}
