// Stand-in for the host class net.minecraft.client.renderer.SubmitNodeCollector.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {}
