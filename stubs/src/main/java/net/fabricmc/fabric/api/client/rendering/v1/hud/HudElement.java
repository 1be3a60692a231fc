// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public interface HudElement {}
