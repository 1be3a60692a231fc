/*
 * Checks a tamed ender dragon and its effect on the EnderDragonFight. A pet dragon keeps the
 * mini-boss width, gains no health beside an end crystal, and plays flap and growl sounds quietly.
 * The fight never takes a pet dragon as its dragon and places exactly one reward for a player's
 * kill of a wild dragon. Taming a fight's wild dragon marks the fight as won without adding a
 * reward. The rewards helper counts DOUBLE_EPIC_UPGRADE item entities anywhere in the level.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A tamed ender dragon and the dragon fight. */
class DragonPetTest {
	@Test
	void petDragonKeepsItsMiniScaleIsQuietAndIsNotHealedByCrystals() {
		TestWorld world = new TestWorld();
		EnderDragon dragon = world.spawnPet(EntityTypes.ENDER_DRAGON, 0, 30);
		EndCrystal crystal = EntityTypes.END_CRYSTAL.create(world.level, EntitySpawnReason.NATURAL);
		// The crystal sits 4 blocks from the dragon along X, at height 64.
		crystal.snapTo(dragon.getX() + 4, 64, dragon.getZ(), 0, 0);
		world.level.addFreshEntity(crystal);
		// The 20 damage takes the dragon below full health, so any healing by the crystal during
		// the next 200 ticks would raise the recorded value.
		dragon.hurtServer(world.level, dragon.damageSources().generic(), 20.0F);
		float health = dragon.getHealth();

		world.tick(200);
		assertEquals(health, dragon.getHealth());
		// The expected width is 16 times MiniBossHelper's scale for "ender_dragon". The 1.0E-4
		// tolerance absorbs float rounding.
		assertEquals(16.0F * MiniBossHelper.scaleForType("ender_dragon"), dragon.getBbWidth(), 1.0E-4);
		for (Level.PlayedSound sound : world.level.playedSounds) {
			// Only flap and growl sounds are checked, and each must have a volume of 0.22 or less.
			// Other played sounds are ignored.
			if (sound.sound() == SoundEvents.ENDER_DRAGON_FLAP || sound.sound() == SoundEvents.ENDER_DRAGON_GROWL) {
				assertTrue(sound.volume() <= 0.22F, "quiet pet dragon: " + sound);
			}
		}
	}

	@Test
	void dragonFightIgnoresPetDragonsAndRewardsOnlyARealKill() {
		TestWorld world = new TestWorld();
		ServerLevel level = world.level;
		EnderDragonFight fight = new EnderDragonFight(level);
		// The fight is attached to the level before any dragon spawns, so it can pick up each new
		// dragon.
		level.setDragonFight(fight);
		world.spawnPet(EntityTypes.ENDER_DRAGON, 0, 30);
		world.tick(5);
		// Five ticks after the pet spawned, the fight still holds no dragon UUID, which shows the
		// pet was not taken as its dragon.
		assertNull(fight.getDragonUUID());

		EnderDragon wild = world.spawn(EntityTypes.ENDER_DRAGON, 0, -40);
		world.tick(1);
		// One tick is enough for the fight to record the wild dragon's UUID.
		assertEquals(wild.getUUID(), fight.getDragonUUID());
		// A player-attack source with 1000 damage makes this a lethal kill credited to the player.
		wild.hurtServer(level, wild.damageSources().playerAttack(world.player), 1000.0F);
		List<ItemEntity> rewards = rewards(world);
		assertEquals(1, rewards.size());
		// The single reward lands at (0.5, 69.0, 0.5).
		assertEquals(new Vec3(0.5, 69.0, 0.5), rewards.get(0).position());

		// Taming the dragon of a new fight ends that fight without a reward.
		EnderDragonFight next = new EnderDragonFight(level);
		// A new fight object replaces the finished one, so the second wild dragon becomes this
		// fight's dragon.
		level.setDragonFight(next);
		EnderDragon second = world.spawn(EntityTypes.ENDER_DRAGON, 0, -40);
		world.tick(1);
		assertEquals(second.getUUID(), next.getDragonUUID());
		TameHelper.tame(world.player, second);
		assertTrue(next.hasPreviouslyKilledDragon());
		// The count is still the one reward from the earlier kill, so taming added nothing.
		assertEquals(1, rewards(world).size());
	}

	private static List<ItemEntity> rewards(TestWorld world) {
		List<ItemEntity> found = new ArrayList<>();
		for (Entity entity : world.level.getAllEntities()) {
			if (entity instanceof ItemEntity item && item.getItem().is(ModItems.DOUBLE_EPIC_UPGRADE)) found.add(item);
		}
		return found;
	}
}
