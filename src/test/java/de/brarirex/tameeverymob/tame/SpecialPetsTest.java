/*
 * Tests pets that depart from vanilla rules. A Water Breathing zombie does not become a drowned,
 * and a mini wither pet shows no boss bar. A creaking pet walks while looked at and survives
 * without its heart, and an Eternal Stinger bee lives on after stinging. Each pet is compared with
 * a wild mob or checked against vanilla state, and reflection reads or sets private fields where
 * the test needs them.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

/** Water Breathing zombies, the mini wither, creaking pets and Eternal Stinger bees. */
class SpecialPetsTest {
	@Test
	void waterBreathingZombieDoesNotTurnIntoADrowned() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.WATER_BREATHING);
		Zombie wild = world.spawn(EntityTypes.ZOMBIE, -20, 0);
		// The flat stand-in world has no water, so both are put under water by hand.
		Field underWater = Entity.class.getDeclaredField("wasEyeInWater");
		underWater.setAccessible(true);
		underWater.setBoolean(pet, true);
		underWater.setBoolean(wild, true);

		// Over 950 ticks the wild zombie must be removed. Exactly one live drowned within 100
		// blocks shows that only the wild one was replaced.
		world.tick(950);
		assertTrue(wild.isRemoved(), "the wild zombie converted");
		assertFalse(pet.isRemoved());
		assertEquals(1, world.level.getEntitiesOfClass(Drowned.class, pet.getBoundingBox().inflate(100.0), Entity::isAlive).size());
	}

	@Test
	void miniWitherPetShowsNoBossBar() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		WitherBoss pet = world.spawnPet(EntityTypes.WITHER, 3, 0);
		TameHelper.setMiniBossPet(pet, "wither");
		WitherBoss wild = world.spawn(EntityTypes.WITHER, -30, 0);
		world.tick(3);

		// The private bossEvent is read on both withers. The pet's player list must be empty,
		// while the wild wither's must hold the player.
		Field bossEvent = WitherBoss.class.getDeclaredField("bossEvent");
		bossEvent.setAccessible(true);
		assertEquals(List.of(), List.copyOf(((ServerBossEvent) bossEvent.get(pet)).getPlayers()));
		assertEquals(List.of(world.player), List.copyOf(((ServerBossEvent) bossEvent.get(wild)).getPlayers()));
	}

	@Test
	void creakingPetMovesWhileWatchedAndOutlivesItsHeart() {
		TestWorld world = new TestWorld();
		Creaking creaking = world.spawnPet(EntityTypes.CREAKING, 0, 14);
		// The home position is set with no heart placed there, yet the creaking must not be
		// removed. Within 60 ticks it must also close at least 3 blocks on its owner.
		creaking.setHomePos(new BlockPos(0, 70, 30));
		double start = creaking.distanceTo(world.player);

		world.tick(60);
		assertFalse(creaking.isRemoved());
		assertTrue(creaking.distanceTo(world.player) < start - 3.0, "walked to its owner while looked at");
	}

	@Test
	void eternalStingerBeeSurvivesStinging() {
		TestWorld world = new TestWorld();
		Bee bee = world.spawnPet(EntityTypes.BEE, 2, 0);
		TameHelper.setPetEquipment(bee, 1, PetEquipmentType.ETERNAL_STINGER);
		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 3, 0);

		world.tick(40);
		assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "the bee stung");
		// The zombie is hurt, yet the bee must not be marked as having stung. It must still be
		// alive after 1300 further ticks.
		assertFalse(bee.hasStung());
		world.tick(1300);
		assertTrue(bee.isAlive());
	}
}
