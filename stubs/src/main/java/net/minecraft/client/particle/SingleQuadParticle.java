// Stand-in for the host class net.minecraft.client.particle.SingleQuadParticle.
package net.minecraft.client.particle;

public abstract class SingleQuadParticle extends Particle {}
