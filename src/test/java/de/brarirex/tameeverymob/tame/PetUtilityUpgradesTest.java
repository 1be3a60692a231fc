/*
 * Tests pet upgrades that act on their own: water breathing, regeneration, the cursed collar, loot
 * collecting, sun protection and the scary creeper flight. Each pet is set to stay and passive
 * through the staying helper, so only its upgrade can move or change it. An unupgraded pet beside
 * the others gives the baseline to compare against.
 */
package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import java.util.stream.IntStream;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PetUtilityUpgradesTest {
	@Test
	void waterBreathingRegenerationCursedCollarAndLootCollectorActEachTick() {
		TestWorld world = new TestWorld();
		Zombie plain = staying(world, 0, 6);
		Zombie breather = staying(world, 0, -6);
		TameHelper.setPetEquipment(breather, 1, PetEquipmentType.WATER_BREATHING);
		Zombie healer = staying(world, -6, 0);
		TameHelper.setPetEquipment(healer, 1, PetEquipmentType.REGENERATION);
		Zombie cursed = staying(world, 6, 6);
		TameHelper.setCursedCollar(cursed, true);
		Zombie collector = staying(world, 6, 0);
		TameHelper.setPetEquipment(collector, 1, PetEquipmentType.LOOT_COLLECTOR_I);
		// The emeralds lie 2 and 6 blocks along x from the collector at x 6.5, one inside and one
		// outside its 3-block reach.
		ItemEntity near = drop(world, 8.5, 0.5);
		ItemEntity far = drop(world, 12.5, 0.5);
		for (Zombie pet : new Zombie[] {plain, breather, healer}) {
			// Low air and half health leave room for water breathing and regeneration to show. The
			// plain pet proves neither refills on its own.
			pet.setAirSupply(20);
			pet.setHealth(10.0F);
		}
		cursed.igniteForSeconds(8.0F);

		world.tick(100);
		assertEquals(20, plain.getAirSupply());
		// After 100 ticks water breathing has filled air to 300 while the plain pet stays at 20.
		// Regeneration must add exactly 1 health in that time.
		assertEquals(300, breather.getAirSupply());
		assertEquals(10.0F, plain.getHealth());
		assertEquals(11.0F, healer.getHealth());
		// The collar must have put out the 8-second fire and granted speed, fire resistance and
		// strength together.
		assertFalse(cursed.isOnFire());
		assertTrue(cursed.hasEffect(MobEffects.SPEED) && cursed.hasEffect(MobEffects.FIRE_RESISTANCE) && cursed.hasEffect(MobEffects.STRENGTH));
		// Tier 1 reaches 3 blocks: the near stack goes to the owner, the far one stays.
		assertTrue(near.isRemoved());
		assertTrue(IntStream.range(0, 36).anyMatch(slot -> world.player.getInventory().getItem(slot).is(Items.EMERALD)));
		assertFalse(far.isRemoved());
	}

	@Test
	void helmetOrSunShieldKeepsAnUndeadPetFromBurningInDaylight() {
		TestWorld world = new TestWorld();
		Zombie bare = staying(world, 4, 0);
		Zombie helmeted = staying(world, -4, 0);
		// A helmet alone, with no upgrade, is enough to protect the helmeted pet.
		helmeted.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
		Zombie shielded = staying(world, 0, 4);
		TameHelper.setPetEquipment(shielded, 1, PetEquipmentType.SUN_SHIELD);
		// Set alight as the sun does.
		for (Zombie pet : new Zombie[] {bare, helmeted, shielded}) {
			// All three pets burn before the first tick. After one daylight tick, only the bare
			// pet is still on fire.
			pet.igniteForSeconds(8.0F);
		}

		world.tick(1);
		assertTrue(world.level.isBrightOutside());
		assertTrue(bare.isOnFire());
		assertFalse(helmeted.isOnFire());
		assertFalse(shielded.isOnFire());
	}

	@Test
	void scaryCreeperPetFleesASwellingCreeperToTheOwnersFarSide() {
		TestWorld world = new TestWorld();
		// The creeper stands 2 blocks from the owner and targets them, so it starts swelling. The
		// scared pet sits 6 blocks out on the same side.
		Creeper creeper = world.spawn(EntityTypes.CREEPER, 2, 0);
		creeper.setTarget(world.player);
		Zombie scared = staying(world, 6, 0);
		TameHelper.setPetEquipment(scared, 1, PetEquipmentType.SCARY_CREEPER);
		Zombie calm = staying(world, 6, 2);

		world.tick(2);
		assertTrue(creeper.getSwellDir() > 0);
		// Moved to about 7 blocks from the owner, away from the creeper.
		assertTrue(scared.getX() < -5.0, "scared pet at " + scared.getX());
		assertEquals(7.0, scared.distanceTo(world.player), 1.0);
		// The calm pet lacks the upgrade and must stay exactly at its spawn x.
		assertEquals(6.5, calm.getX(), 1.0E-6);
	}

	/** A pet that neither walks nor fights on its own. */
	private static Zombie staying(TestWorld world, double dx, double dz) {
		// Stay and passive are set right after spawning, before any tick runs, so the pet never
		// starts moving or fighting.
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, dx, dz);
		TameHelper.setBehavior(pet, BehaviorMode.STAY);
		TameHelper.setCombat(pet, CombatMode.PASSIVE);
		return pet;
	}

	private static ItemEntity drop(TestWorld world, double x, double z) {
		ItemEntity item = new ItemEntity(world.level, x, 64, z, new ItemStack(Items.EMERALD));
		world.level.addFreshEntity(item);
		return item;
	}
}
