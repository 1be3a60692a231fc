/*
 * Drives taming the same way a real right-click does: handleInteract on the player's connection,
 * with an item in the main hand. The first test checks that a non-bait item is ignored, that bait
 * is spent one item per try, and the owner and overlay message. It then checks that ownership and
 * behavior survive a save and load. The second test checks one bait each for three mob types.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class TamingTest {
	@Test
	void baitTamesAZombieWhosePetDataSurvivesSaving() {
		// Each test builds its own game, so nothing tamed in one test carries into another.
		TestWorld world = new TestWorld();
		ServerLevel level = world.level;
		ServerPlayer player = world.player;
		// Spawns the zombie 2 blocks along x from the player.
		Zombie zombie = world.spawn(EntityTypes.ZOMBIE, 2, 0);

		// Anything but its bait leaves the zombie to vanilla handling: no attempt, nothing used.
		ItemStack wheat = new ItemStack(Items.WHEAT, 3);
		// The wheat count is still 3 afterwards, which shows a non-bait item is not consumed.
		player.setItemInHand(InteractionHand.MAIN_HAND, wheat);
		player.connection.handleInteract(zombie, InteractionHand.MAIN_HAND);
		assertFalse(TameHelper.isTamed(zombie));
		assertEquals(3, wheat.getCount());

		ItemStack bait = new ItemStack(Items.ROTTEN_FLESH, 64);
		player.setItemInHand(InteractionHand.MAIN_HAND, bait);
		int attempts = 0;
		// Each try uses exactly one rotten flesh, so after n tries the count is 64 - n. The limit
		// of 64 matches the stack size, so the loop cannot run past an empty stack.
		while (!TameHelper.isOwner(zombie, player) && attempts < 64) {
			player.connection.handleInteract(zombie, InteractionHand.MAIN_HAND);
			attempts++;
			assertEquals(64 - attempts, bait.getCount());
		}
		assertTrue(TameHelper.isOwner(zombie, player));
		// Reads only the last overlay message, so it must be the success message.
		assertEquals("Tamed Zombie!", world.lastOverlay());

		// Saves with the level's registry access. DISCARDING drops any problems reported during
		// writing.
		TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
		zombie.saveWithoutId(saved);
		Zombie loaded = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.LOAD);
		// A freshly created zombie is not owned yet. This shows that the ownership checked after
		// load comes from the saved data.
		assertFalse(TameHelper.isOwner(loaded, player));
		loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved.buildResult()));
		assertTrue(TameHelper.isOwner(loaded, player));
		// Behavior is compared too, so it must survive the save and load as well.
		assertEquals(TameHelper.getBehavior(zombie), TameHelper.getBehavior(loaded));
	}

	@Test
	void aCowTakesLeatherASkeletonABoneAndAWardenAnEchoShard() {
		TestWorld world = new TestWorld();
		// Map.of gives no fixed iteration order, but each entry is checked independently.
		Map<EntityType<? extends Mob>, Item> baits = Map.of(EntityTypes.COW, Items.LEATHER, EntityTypes.SKELETON, Items.BONE, EntityTypes.WARDEN, Items.ECHO_SHARD);
		baits.forEach((type, item) -> {
			// Every mob spawns at the same spot, 3 blocks along x. The check below filters by
			// type, so the other pets nearby do not count.
			Mob mob = world.spawn(type, 3, 0);
			world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
			// Stops early once the mob is tamed or removed. The warden is replaced rather than
			// tamed in place, so a removed warden ends its loop.
			for (int attempt = 0; attempt < 64 && !mob.isRemoved() && !TameHelper.isTamed(mob); attempt++) {
				world.player.connection.handleInteract(mob, InteractionHand.MAIN_HAND);
			}
			// A warden becomes a new mini warden pet in its place.
			assertEquals(1, world.level.getEntitiesOfClass(Mob.class, mob.getBoundingBox(), pet -> pet.getType() == type && TameHelper.isOwner(pet, world.player)).size(), type.toString());
		});
	}
}
