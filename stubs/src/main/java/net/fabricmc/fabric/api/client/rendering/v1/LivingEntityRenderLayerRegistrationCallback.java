// Stand-in for the host class net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface LivingEntityRenderLayerRegistrationCallback {}
