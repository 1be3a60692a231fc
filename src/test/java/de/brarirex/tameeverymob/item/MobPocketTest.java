/*
 * Drives the mob pocket items through a test world's server player, the way a client would.
 * Interacting with a pet stores it. Sneaking use on a block releases one mob beside the clicked
 * face. Holding use for a charge and then letting go stores or releases several mobs at once. Each
 * check reads the outcome back from the player's last overlay message, the stored count on the
 * stack, the tooltip lines and the pet directory; the static helpers here are also used by the
 * equipment tooltip checks in this package.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MobPocketTest {
	/** The player uses the held item on a face of the ground block at (x, 63, z). */
	static InteractionResult useOnGround(ServerPlayer player, int x, int z, Direction face) {
		BlockPos pos = new BlockPos(x, 63, z);
		// The hit point is the block's center, while the face and block position pick the target;
		// the released examples below land on the block next to that face, e.g. UP on (0, 63, 3)
		// gives the block (0, 64, 3).
		return player.connection.handleUseItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 63.5, z + 0.5), face, pos, false));
	}

	static List<String> tooltip(ItemStack stack, ServerPlayer player) {
		// Each line is flattened with getString, so assertions compare literal text without
		// styles; the empty context offers no level data to the tooltip.
		return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	static List<Mob> ownedPetsAround(TestWorld world, double radius) {
		// Inflating the player's box by the radius counts only mobs in that cube owned by this
		// player, so strays or other owners' pets nearby never add to the count.
		return world.level.getEntitiesOfClass(Mob.class, world.player.getBoundingBox().inflate(radius), mob -> TameHelper.isOwner(mob, world.player));
	}

	@Test
	void usingAPocketOnAnOwnedPetStoresIt() {
		TestWorld world = new TestWorld();
		ItemStack pocket = new ItemStack(ModItems.SMALL_MOB_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, pocket);

		// A wild zombie comes first: the refusal must leave it in the world and report that only
		// owned mobs can be stored.
		Zombie stray = world.spawn(EntityTypes.ZOMBIE, 2, 0);
		world.player.connection.handleInteract(stray, InteractionHand.MAIN_HAND);
		assertEquals("Only your own tamed mobs can be stored.", world.lastOverlay());
		assertFalse(stray.isRemoved());

		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, -2, 0);
		UUID petId = pet.getUUID();
		// Spawning a pet registers it in the pet directory; after storing, the same lookup must be
		// empty, so a stored pet leaves the directory until it is released.
		assertTrue(PetDirectoryState.get(world.server).getOwnedPets(world.player.getUUID()).stream().anyMatch(e -> e.petUuid().equals(petId)));
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals("Stored Zombie in Mob Pocket.", world.lastOverlay());
		assertTrue(pet.isRemoved());
		assertEquals(1, MobPocketItem.getStoredCount(pocket));
		// The next mob to release is tracked by its entity type id, here the vanilla zombie id.
		assertEquals("minecraft:zombie", MobPocketItem.getNextStoredEntityTypeId(pocket).toString());
		assertTrue(PetDirectoryState.get(world.server).getOwnedPets(world.player.getUUID()).isEmpty());
		List<String> lines = tooltip(pocket, world.player);
		assertTrue(lines.contains("Stored Mobs: 1 / 1"), lines.toString());
		assertTrue(lines.contains("Next Mob: Zombie"), lines.toString());

		// The small pocket holds a single mob, as the tooltip's "1 / 1" shows, so this second pet
		// is refused as full and stays spawned.
		Zombie second = world.spawnPet(EntityTypes.ZOMBIE, 0, 2);
		world.player.connection.handleInteract(second, InteractionHand.MAIN_HAND);
		assertEquals("This Mob Pocket is full.", world.lastOverlay());
		assertFalse(second.isRemoved());
		assertEquals(1, MobPocketItem.getStoredCount(pocket));
	}

	@Test
	void miniBossPetsGoOnlyIntoTheBossPocket() {
		TestWorld world = new TestWorld();
		// The warden is made a pet first and only then flagged as a mini boss; the plain zombie
		// pet is the counter-case for the boss pocket.
		Warden boss = world.spawnPet(EntityTypes.WARDEN, 3, 0);
		TameHelper.setMiniBossPet(boss, "warden");
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, -2, 0);

		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUGE_MOB_POCKET));
		// Even the huge pocket refuses the mini boss, so size does not decide it: only the boss
		// pocket accepts it, and that pocket in turn refuses ordinary pets.
		world.player.connection.handleInteract(boss, InteractionHand.MAIN_HAND);
		assertEquals("Mini boss pets need a Boss Pocket.", world.lastOverlay());
		assertFalse(boss.isRemoved());

		ItemStack bossPocket = new ItemStack(ModItems.BOSS_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, bossPocket);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals("Boss Pocket can only store tamed mini boss pets.", world.lastOverlay());
		world.player.connection.handleInteract(boss, InteractionHand.MAIN_HAND);
		assertEquals("Stored Warden in Boss Pocket.", world.lastOverlay());
		assertTrue(boss.isRemoved());
		assertFalse(pet.isRemoved());
		assertEquals(1, MobPocketItem.getStoredCount(bossPocket));
	}

	@Test
	void sneakUsingThePocketOnABlockReleasesTheSelectedMobBesideTheFace() {
		TestWorld world = new TestWorld();
		ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, pocket);
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		pet.setCustomName(Component.literal("Rex"));
		// The name and a melee upgrade in equipment slot 1 are set so the release can be checked
		// to carry them over.
		TameHelper.setPetEquipment(pet, 1, PetEquipmentType.MELEE_ATTACK);
		UUID oldId = pet.getUUID();
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals(1, MobPocketItem.getStoredCount(pocket));

		// Without sneaking the click is left to the block (and the item): nothing is released.
		useOnGround(world.player, 0, 3, Direction.UP);
		assertEquals(1, MobPocketItem.getStoredCount(pocket));

		// Sneaking is what turns a click on a block into a release.
		world.player.setShiftKeyDown(true);
		// Into the ground below the clicked block: no room, the mob stays in the pocket.
		assertEquals(InteractionResult.SUCCESS, useOnGround(world.player, 0, 3, Direction.DOWN));
		assertEquals("Could not release this mob.", world.lastOverlay());
		assertEquals(1, MobPocketItem.getStoredCount(pocket));

		useOnGround(world.player, 0, 3, Direction.UP);
		assertEquals("Released mob from Mob Pocket.", world.lastOverlay());
		assertEquals(0, MobPocketItem.getStoredCount(pocket));
		// The box spans only the block above (0, 63, 3) and the one over it, so one mob found
		// there means the release used the UP face's neighbour; its feet at 64.0 and center at x
		// 0.5, z 3.5 follow from that block.
		List<Mob> released = world.level.getEntitiesOfClass(Mob.class, new AABB(0, 64, 3, 1, 66, 4), mob -> true);
		assertEquals(1, released.size());
		Mob back = released.get(0);
		assertEquals(0.5, back.getX(), 1.0E-6);
		assertEquals(64.0, back.getY(), 1.0E-6);
		assertEquals(3.5, back.getZ(), 1.0E-6);
		// The released mob is a new entity with a new UUID, yet it keeps its name, owner and
		// upgrade, and the directory lists it under the new UUID.
		assertNotEquals(oldId, back.getUUID());
		assertEquals("Rex", back.getName().getString());
		assertTrue(TameHelper.isOwner(back, world.player));
		assertTrue(TameHelper.hasMeleeAttackUpgrade(back));
		assertTrue(PetDirectoryState.get(world.server).getOwnedPets(world.player.getUUID()).stream().anyMatch(e -> e.petUuid().equals(back.getUUID())));

		// With the only mob released, a further sneaking use reports the empty pocket.
		useOnGround(world.player, 0, 5, Direction.UP);
		assertEquals("This Mob Pocket is empty.", world.lastOverlay());
	}

	@Test
	void holdingUseAndLettingGoStoresOrReleasesAllAfterTwentyFourTicks() {
		TestWorld world = new TestWorld();
		ItemStack pocket = new ItemStack(ModItems.MEDIUM_MOB_POCKET);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, pocket);
		Zombie nearest = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		Zombie near = world.spawnPet(EntityTypes.ZOMBIE, 0, 3);
		Zombie middle = world.spawnPet(EntityTypes.ZOMBIE, -4, 0);
		Zombie furthest = world.spawnPet(EntityTypes.ZOMBIE, 0, -6);
		// Pets sit at offsets of 2, 3, 4, 6 and 12 blocks; the unowned zombie at 5 lies between
		// them and must be ignored.
		Zombie outside = world.spawnPet(EntityTypes.ZOMBIE, 12, 0);
		Zombie stray = world.spawn(EntityTypes.ZOMBIE, 0, 5);
		// Every pet is set to stay so none walks toward the player during the charging ticks and
		// changes which ones are nearest.
		for (Zombie pet : List.of(nearest, near, middle, furthest, outside)) {
			TameHelper.setBehavior(pet, BehaviorMode.STAY);
		}

		// Let go one tick short of the charge: nothing happens.
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertTrue(world.player.isUsingItem());
		world.tick(23);
		world.player.connection.handleReleaseUseItem();
		assertFalse(world.player.isUsingItem());
		assertEquals(0, MobPocketItem.getStoredCount(pocket));
		assertFalse(nearest.isRemoved());

		// A full 24 ticks arms the charge. The medium pocket has three slots, as the tooltip
		// shows, so within the 9-block radius the pets at offsets 2, 3 and 4 fill it, the one at 6
		// stays out, and the one at 12 lies beyond the radius.
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		world.tick(24);
		world.player.connection.handleReleaseUseItem();
		assertEquals("Stored 3 mobs in Mob Pocket.", world.lastOverlay());
		assertTrue(nearest.isRemoved() && near.isRemoved() && middle.isRemoved());
		assertFalse(furthest.isRemoved() || outside.isRemoved() || stray.isRemoved());
		List<String> lines = tooltip(pocket, world.player);
		assertTrue(lines.contains("Selected Slot: 1 / 3"), lines.toString());
		assertTrue(lines.contains("Charged collection radius: 9 blocks"), lines.toString());

		// Sneaking while charging releases every stored mob instead of collecting.
		world.player.setShiftKeyDown(true);
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		world.tick(24);
		world.player.connection.handleReleaseUseItem();
		assertEquals("Released 3 mobs around you.", world.lastOverlay());
		assertEquals(0, MobPocketItem.getStoredCount(pocket));
		// The three come back on a ring of radius 3 around the player.
		assertEquals(3, ownedPetsAround(world, 4).size());
	}

	@Test
	void theInfBoxWorksOnlyInCreativeMode() {
		TestWorld world = new TestWorld();
		// The INF box is tried in survival first, and every refusal must leave the pet in place.
		ItemStack box = new ItemStack(ModItems.CREATIVE_INF_BOX);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, box);
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		Warden boss = world.spawnPet(EntityTypes.WARDEN, -3, 0);
		TameHelper.setMiniBossPet(boss, "warden");

		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals("The INF Box can only be used in Creative Mode.", world.lastOverlay());
		assertFalse(pet.isRemoved());
		// Clearing the overlays before the charged attempt keeps the identical earlier refusal
		// from satisfying the next assertion.
		world.player.overlayMessages.clear();
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		world.tick(24);
		world.player.connection.handleReleaseUseItem();
		assertEquals("The INF Box can only be used in Creative Mode.", world.lastOverlay());
		assertFalse(pet.isRemoved());

		world.player.setGameMode(GameType.CREATIVE);
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		assertEquals("Stored Zombie in Creative INF Box.", world.lastOverlay());
		// Unlike the huge pocket, the box also takes a mini boss, and its capacity reads INF.
		world.player.connection.handleInteract(boss, InteractionHand.MAIN_HAND);
		assertEquals("Stored Warden in Creative INF Box.", world.lastOverlay());
		assertTrue(tooltip(box, world.player).contains("Stored Mobs: 2 / INF"));

		world.player.setShiftKeyDown(true);
		// Back in survival, both the single and the charged sneaking release are refused, so both
		// mobs stay stored.
		world.player.setGameMode(GameType.SURVIVAL);
		useOnGround(world.player, 0, 4, Direction.UP);
		assertEquals("The INF Box can only be used in Creative Mode.", world.lastOverlay());
		world.player.overlayMessages.clear();
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		world.tick(24);
		world.player.connection.handleReleaseUseItem();
		assertEquals("The INF Box can only be used in Creative Mode.", world.lastOverlay());
		assertEquals(2, MobPocketItem.getStoredCount(box));
		world.player.setGameMode(GameType.CREATIVE);
		// In creative a single sneaking use releases one of the two, leaving a next type to
		// release.
		useOnGround(world.player, 0, 4, Direction.UP);
		assertEquals("Released mob from Creative INF Box.", world.lastOverlay());
		assertEquals(1, MobPocketItem.getStoredCount(box));
		assertNotNull(MobPocketItem.getNextStoredEntityTypeId(box));
	}
}
