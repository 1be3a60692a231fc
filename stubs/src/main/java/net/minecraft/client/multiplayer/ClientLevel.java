// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's copy of the level the player is in: the client copies of its entities (added and
 * removed by the client's sync from the server), its game time, and particles that go to the
 * client's particle engine.
 */
public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension) {
		super(dimension, true);
	}

	/** Adds an entity the server told the client about (under the id it already has). */
	public void addEntity(Entity entity) {
		addEntityToStorage(entity);
	}

	/** Removes the entity with this id (it is marked removed with the reason). */
	public void removeEntity(int id, Entity.RemovalReason reason) {
		for (Entity entity : storedEntities().toArray(new Entity[0])) {
			if (entity.getId() == id) {
				entity.remove(reason);
				removeEntityFromStorage(entity);
			}
		}
	}

	/** Plumbing: the game time the server reported. */
	public void setTimeFromServer(long gameTime) {
		this.gameTime = gameTime;
	}

	/** A particle shown on this client: recorded, and created by the client's particle engine. */
	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		super.addParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.level == this) {
			minecraft.particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
		}
	}
}
