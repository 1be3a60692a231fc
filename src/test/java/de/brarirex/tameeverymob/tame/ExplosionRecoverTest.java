/*
 * Ignites two tamed creepers side by side and compares them: one has EXPLOSION_RECOVER and one has
 * no upgrade. Only the upgraded creeper comes back, as a new entity at its old position that keeps
 * its owner and the upgrade, with full health and no swelling. STAY behavior keeps both creepers
 * still, so the position after the return can be compared exactly.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A tamed creeper with Explosion Recover comes back after it exploded. */
class ExplosionRecoverTest {
	@Test
	void recoveringCreeperComesBackOwnedAndHealed200TicksAfterExploding() {
		TestWorld world = new TestWorld();
		Creeper creeper = world.spawnPet(EntityTypes.CREEPER, 10, 0);
		TameHelper.setPetEquipment(creeper, 1, PetEquipmentType.EXPLOSION_RECOVER);
		TameHelper.setBehavior(creeper, BehaviorMode.STAY);
		Creeper plain = world.spawnPet(EntityTypes.CREEPER, -10, 0);
		TameHelper.setBehavior(plain, BehaviorMode.STAY);
		// The 5 damage before the blast means that full health on return shows a real heal, not
		// health carried over.
		creeper.hurtServer(world.level, creeper.damageSources().generic(), 5.0F);
		Vec3 place = creeper.position();

		creeper.ignite();
		plain.ignite();
		int ticks = 0;
		// The loop waits up to 60 ticks for the upgraded creeper to explode, using the
		// post-increment as the limit.
		while (!creeper.isRemoved() && ticks++ < 60) {
			world.tick(1);
		}
		assertTrue(creeper.isRemoved() && plain.isRemoved(), "both exploded");

		// No creeper is alive 198 ticks after the loop ends, and exactly one appears on the next
		// tick. This pins the return to a single tick.
		world.tick(198);
		assertEquals(List.of(), creepers(world));
		world.tick(1);
		List<Creeper> back = creepers(world);
		assertEquals(1, back.size());
		Creeper recovered = back.get(0);
		// A different UUID shows the returned creeper is a new entity, not the old one revived.
		assertNotEquals(creeper.getUUID(), recovered.getUUID());
		assertEquals(place, recovered.position());
		assertTrue(TameHelper.isOwner(recovered, world.player));
		assertTrue(TameHelper.hasExplosionRecoverUpgrade(recovered));
		assertEquals(recovered.getMaxHealth(), recovered.getHealth());
		// A swell direction of -1 means the returned creeper is not swelling toward a new
		// explosion.
		assertEquals(-1, recovered.getSwellDir());
	}

	private static List<Creeper> creepers(TestWorld world) {
		List<Creeper> found = new ArrayList<>();
		for (Entity entity : world.level.getAllEntities()) {
			if (entity instanceof Creeper creeper && creeper.isAlive()) found.add(creeper);
		}
		return found;
	}
}
