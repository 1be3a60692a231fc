/*
 * Checks that a tamed pet leaves its owner and the owner's other pets alone. Target changes toward
 * them are refused, and neither melee hits nor damage sourced from the pet lower their health. A
 * tamed enderman stops counting its owner's look as a stare. A warden pet marked as a mini boss
 * spreads no darkness onto its owner. Wild mobs of the same kinds serve as controls, so each
 * effect is shown to come from taming.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

class PetOwnerSafetyTest {
	@Test
	void petNeverTargetsNorHurtsItsOwnerOrTheOwnersOtherPets() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 1, 0);
		Zombie otherPet = world.spawnPet(EntityTypes.ZOMBIE, -1, 0);

		pet.setTarget(world.player);
		// Both setTarget calls are expected to be ignored, so the target stays null rather than
		// holding the owner or the sibling pet.
		assertNull(pet.getTarget());
		pet.setTarget(otherPet);
		assertNull(pet.getTarget());

		// Neither a melee hit nor any other damage the pet causes lands.
		assertFalse(pet.doHurtTarget(world.level, world.player));
		assertFalse(world.player.hurtServer(world.level, pet.damageSources().mobAttack(pet), 5.0F));
		assertFalse(otherPet.hurtServer(world.level, pet.damageSources().mobAttack(pet), 5.0F));
		// Full health of 20 confirms that nothing got through, beyond the false results of the
		// hurt calls.
		assertEquals(20.0F, world.player.getHealth());
		assertEquals(20.0F, otherPet.getHealth());

		// A wild zombie still can.
		Zombie wild = world.spawn(EntityTypes.ZOMBIE, 0, 1);
		// The wild zombie is the control: the same kind of hit lands and lowers the owner's
		// health.
		assertTrue(wild.doHurtTarget(world.level, world.player));
		assertTrue(world.player.getHealth() < 20.0F);
	}

	@Test
	void endermanPetIsNotAngeredByItsOwnersStare() {
		TestWorld world = new TestWorld();
		Enderman enderman = world.spawn(EntityTypes.ENDERMAN, 0, 5);
		double rise = enderman.getEyeY() - world.player.getEyeY();
		// The pitch is atan2(rise, 5) in degrees, the height gap over the 5-block horizontal
		// distance, negated because negative X rotation looks up. This aims the gaze at the
		// enderman's eyes so the wild enderman targets the player after one tick.
		world.player.setXRot((float) -Math.toDegrees(Math.atan2(rise, 5.0)));
		world.tick(1);
		assertSame(world.player, enderman.getTarget());

		TameHelper.tame(world.player, enderman);
		// Once tamed, the stare check itself returns false, and the 20 ticks that follow give the
		// old target time to be dropped.
		assertFalse(enderman.isBeingStaredBy(world.player));
		world.tick(20);
		assertNull(enderman.getTarget());
	}

	@Test
	void miniWardenPetGivesItsOwnerNoDarkness() {
		TestWorld world = new TestWorld();
		Warden wild = world.spawn(EntityTypes.WARDEN, 4, 0);
		// The 120 ticks let the wild warden, 4 blocks away, pulse darkness onto the player,
		// proving the range reaches before the pet case runs.
		world.tick(120);
		assertTrue(world.player.hasEffect(MobEffects.DARKNESS));
		// The wild warden is removed and the effect cleared, so any darkness seen later can only
		// come from the pet.
		wild.discard();
		world.player.removeEffect(MobEffects.DARKNESS);

		Warden pet = world.spawnPet(EntityTypes.WARDEN, 4, 0);
		TameHelper.setMiniBossPet(pet, "warden");
		// This is twice the time the wild warden needed, so a pet pulse would have had room to
		// land.
		world.tick(240);
		assertFalse(world.player.hasEffect(MobEffects.DARKNESS));
		assertNull(pet.getTarget());
		// The pulse itself skips the owner.
		Warden.applyDarknessAround(world.level, pet.position(), pet, 20);
		assertFalse(world.player.hasEffect(MobEffects.DARKNESS));
	}
}
