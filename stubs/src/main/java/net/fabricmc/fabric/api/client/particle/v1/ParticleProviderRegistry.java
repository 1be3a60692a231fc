// Stand-in for the host class net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry.
package net.fabricmc.fabric.api.client.particle.v1;

public interface ParticleProviderRegistry {}
