/*
 * Tames a zombie on the server, then runs one paired server and client tick. It expects exactly
 * one client particle with a 32-tick lifetime, gone after 32 more paired ticks.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.brarirex.tameeverymob.TestWorld;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class ContentParticleClientTest {
	@Test
	void theTamingHeartTheServerShowsBecomesAClientParticle() {
		TestWorld world = new TestWorld();
		// spawnPet tames the zombie directly, with no bait or attempts.
		world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		world.tickWithClient(1);
		List<Particle> particles = Minecraft.getInstance().particleEngine.getParticles();
		// The fresh game has no other particles, so the taming heart is the only one.
		assertEquals(1, particles.size());
		assertEquals(32, particles.get(0).getLifetime());
		// It lives out its 32 ticks on the client.
		world.tickWithClient(32);
		// After 32 more ticks the particle has reached its lifetime and has been removed.
		assertEquals(0, Minecraft.getInstance().particleEngine.getParticles().size());
	}
}
