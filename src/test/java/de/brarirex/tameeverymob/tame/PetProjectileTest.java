/*
 * Tests the Multi Shot tiers and Shoot Assist on skeleton, blaze and ghast pets that have a wild
 * zombie to aim at. The world is ticked until the first projectiles exist, and the shots are
 * grouped by owner to count volley sizes and check the Multi Shot tag. Shoot Assist is judged by
 * comparing each arrow's horizontal heading before and after one tick against its angle off the
 * target. The private helpers supply the tick loop and the yaw arithmetic, with angles always
 * wrapped into one turn.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Multi Shot volleys of archer, blaze and ghast pets, and Shoot Assist steering. */
class PetProjectileTest {
	@Test
	void multiShotSkeletonsFireTheirFanInsteadOfTheVanillaArrow() {
		TestWorld world = new TestWorld();
		// The wild zombie gives the pets a target; without one no shot appears within the 100
		// ticks fireFirst allows.
		world.spawn(EntityTypes.ZOMBIE, 0, 8);
		PetEquipmentType[] tiers = {PetEquipmentType.MULTI_SHOT_I, PetEquipmentType.MULTI_SHOT_II, PetEquipmentType.MULTI_SHOT_III};
		List<Mob> pets = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// The pets stand at x offsets -4, -1 and 2, each given the next Multi Shot tier in
			// equipment slot 1.
			Mob pet = world.spawnPet(EntityTypes.SKELETON, -4 + 3 * i, 2);
			TameHelper.setPetEquipment(pet, 1, tiers[i]);
			pets.add(pet);
		}
		Mob plain = world.spawnPet(EntityTypes.SKELETON, 5, 2);

		List<Projectile> shots = fireFirst(world, Projectile.class);
		// Tiers I, II and III are expected to fire 2, 3 and 5 projectiles, against a single arrow
		// for the pet without the upgrade.
		int[] expected = {2, 3, 5};
		for (int i = 0; i < 3; i++) {
			List<Projectile> own = ownedBy(shots, pets.get(i));
			assertEquals(expected[i], own.size());
			assertTrue(own.stream().allMatch(shot -> shot.entityTags().contains(PetProjectileHelper.MULTI_SHOT_TAG)));
		}
		assertEquals(1, ownedBy(shots, plain).size());

		// A vanilla arrow of a Multi Shot pet is dropped on its first tick; the plain pet's flies on.
		Arrow vanilla = new Arrow(world.level, pets.get(0), new ItemStack(Items.ARROW), ItemStack.EMPTY);
		world.level.addFreshEntity(vanilla);
		world.tick(1);
		assertTrue(vanilla.isRemoved());
		assertFalse(ownedBy(shots, plain).get(0).isRemoved());
	}

	@Test
	void shootAssistTurnsTheVolleyTowardTheTarget() {
		TestWorld world = new TestWorld();
		Zombie target = world.spawn(EntityTypes.ZOMBIE, 0, 10);
		Mob assisted = world.spawnPet(EntityTypes.SKELETON, -3, 2);
		TameHelper.setPetEquipment(assisted, 1, PetEquipmentType.MULTI_SHOT_III);
		TameHelper.setPetEquipment(assisted, 2, PetEquipmentType.SHOOT_ASSIST);
		Mob unassisted = world.spawnPet(EntityTypes.SKELETON, 3, 2);
		TameHelper.setPetEquipment(unassisted, 1, PetEquipmentType.MULTI_SHOT_III);

		List<Arrow> arrows = fireFirst(world, Arrow.class);
		// Both arrays are captured before the tick in which steering would act: before holds each
		// arrow's angle off the line to the target, and yaw holds its heading.
		double[] before = arrows.stream().mapToDouble(arrow -> yawOffTarget(arrow, target)).toArray();
		double[] yaw = arrows.stream().mapToDouble(arrow -> yaw(arrow.getDeltaMovement())).toArray();
		world.tick(1);
		int steered = 0;
		for (int i = 0; i < arrows.size(); i++) {
			Arrow arrow = arrows.get(i);
			double turn = wrap(yaw(arrow.getDeltaMovement()) - yaw[i]);
			// Only assisted arrows more than 5 degrees off target are checked, and each must turn
			// by more than 1 degree against the sign of its offset. For example, an offset of +12
			// with a turn of -3 gives -3 < -1.
			if (arrow.getOwner() == assisted && Math.abs(before[i]) > 5.0) {
				assertTrue(turn * Math.signum(before[i]) < -1.0, "assisted arrow turned toward the target");
				steered++;
			} else if (arrow.getOwner() == unassisted) {
				// Without Shoot Assist the horizontal heading must not change at all, within 1e-6
				// degrees.
				assertEquals(0.0, turn, 1.0E-6);
			}
		}
		// Exactly four of the assisted volley's arrows must both start more than 5 degrees off and
		// be steered.
		assertEquals(4, steered);
	}

	@Test
	void blazeAndGhastPetsFireFireballVolleys() {
		TestWorld world = new TestWorld();
		world.spawn(EntityTypes.ZOMBIE, 0, 10);
		Mob blaze = world.spawnPet(EntityTypes.BLAZE, -3, 2);
		TameHelper.setPetEquipment(blaze, 1, PetEquipmentType.MULTI_SHOT_I);
		Mob ghast = world.spawnPet(EntityTypes.GHAST, 5, 0);
		TameHelper.setPetEquipment(ghast, 1, PetEquipmentType.MULTI_SHOT_II);

		List<Projectile> shots = fireFirst(world, Projectile.class);
		assertEquals(2, ownedBy(shots, blaze).stream().filter(shot -> shot instanceof SmallFireball).count());
		assertEquals(3, ownedBy(shots, ghast).stream().filter(shot -> shot instanceof LargeFireball).count());
		assertTrue(shots.stream().allMatch(shot -> shot.entityTags().contains(PetProjectileHelper.MULTI_SHOT_TAG)));
	}

	/** Ticks until the first shots appear and returns every projectile of that tick. */
	private static <T extends Projectile> List<T> fireFirst(TestWorld world, Class<T> type) {
		List<T> shots = new ArrayList<>();
		// The loop stops at the first tick that yields any matching entity, or after 100 ticks
		// with an empty list. It returns every matching entity in the level at that tick, not only
		// new ones.
		for (int tick = 0; tick < 100 && shots.isEmpty(); tick++) {
			world.tick(1);
			for (Entity entity : world.level.getAllEntities()) {
				if (type.isInstance(entity)) shots.add(type.cast(entity));
			}
		}
		return shots;
	}

	private static <T extends Projectile> List<T> ownedBy(List<T> shots, Mob owner) {
		// Owners are compared by identity, so only shots owned by that exact mob are kept.
		return shots.stream().filter(shot -> shot.getOwner() == owner).toList();
	}

	private static double yaw(Vec3 direction) {
		// Gives yaw in degrees from +z toward +x using atan2(x, z), ignoring y. For example, (1,
		// 0, 0) gives 90 and (0, 0, 1) gives 0.
		return Math.toDegrees(Math.atan2(direction.x, direction.z));
	}

	private static double yawOffTarget(Projectile shot, Entity target) {
		// The shot's heading minus the direction from the shot to the target, wrapped so the sign
		// tells which side the target lies on.
		return wrap(yaw(shot.getDeltaMovement()) - yaw(target.position().subtract(shot.position())));
	}

	private static double wrap(double degrees) {
		// Adding 540 keeps the operand positive for differences down to -540; the % and -180 then
		// map the result into [-180, 180). For example, 350 gives 890 % 360 = 170, and 170 - 180 =
		// -10.
		return (degrees + 540.0) % 360.0 - 180.0;
	}
}
