/*
 * Spawns tamed cube mobs, kills or ignites them, and checks what the split leaves behind: children
 * that keep the parent's owner and equipment slots, and a passive sulfur cube that leaves a
 * touching zombie unhurt. Each test builds its own TestWorld. After the parent is killed, the
 * cubes helper scans the world for living AbstractCubeMob entities, so the dead parent is not
 * counted among the children.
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
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

/** Children of tamed slimes and sulfur cubes, and the harmless tamed sulfur cube. */
class CubeSplitTest {
	@Test
	void tamedSlimeSplitsIntoChildrenWithItsOwnerAndUpgrades() {
		TestWorld world = new TestWorld();
		Slime slime = world.spawnPet(EntityTypes.SLIME, 3, 0);
		// Size 4 is what makes a lethal hit split the cube; each child is then expected at size 2.
		slime.setSize(4, true);
		TameHelper.setPetEquipment(slime, 1, PetEquipmentType.REGENERATION);
		TameHelper.setPetEquipment(slime, 2, PetEquipmentType.LOOT_COLLECTOR_II);

		// 100 damage is far above the cube's health, so the kill and the split both happen inside
		// this call and the children can be counted without a tick.
		slime.hurtServer(world.level, slime.damageSources().generic(), 100.0F);
		List<AbstractCubeMob> children = cubes(world);
		// The check asks for at least two children rather than an exact number, so a varying split
		// count still passes.
		assertTrue(children.size() >= 2);
		for (AbstractCubeMob child : children) {
			assertEquals(2, child.getSize());
			assertTrue(TameHelper.isOwner(child, world.player));
			assertEquals(PetEquipmentType.REGENERATION, TameHelper.getPetEquipment(child, 1));
			assertEquals(PetEquipmentType.LOOT_COLLECTOR_II, TameHelper.getPetEquipment(child, 2));
		}
	}

	@Test
	void tamedSulfurCubeNeitherHurtsNorExplodesAndItsChildrenKeepItsOwner() {
		TestWorld world = new TestWorld();
		SulfurCube cube = world.spawnPet(EntityTypes.SULFUR_CUBE, 3, 0);
		cube.setSize(4, true);
		TameHelper.setCombat(cube, CombatMode.PASSIVE);
		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 3, 1);

		// The cube's own AI keeps the touching zombie as its target; a passive pet adds no attack of its own.
		cube.igniteForSeconds(2.0F);
		// The target is set again on each of the 40 ticks, which is two seconds at 20 ticks per
		// second and matches the burn. This way the zombie stays the cube's target for the whole
		// test.
		for (int tick = 0; tick < 40; tick++) {
			cube.setTarget(zombie);
			world.tick(1);
		}
		// Full health shows that neither contact nor the burning cube reached the zombie. A cube
		// that is not removed did not blow itself up.
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		assertFalse(cube.isRemoved());

		cube.hurtServer(world.level, cube.damageSources().generic(), 100.0F);
		List<AbstractCubeMob> children = cubes(world);
		assertTrue(children.size() >= 2);
		assertTrue(children.stream().allMatch(child -> TameHelper.isOwner(child, world.player)));
	}

	private static List<AbstractCubeMob> cubes(TestWorld world) {
		List<AbstractCubeMob> found = new ArrayList<>();
		for (Entity entity : world.level.getAllEntities()) {
			// isAlive drops the killed parent, which can still be listed among the level's
			// entities.
			if (entity instanceof AbstractCubeMob cube && cube.isAlive()) found.add(cube);
		}
		return found;
	}
}
