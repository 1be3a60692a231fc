/*
 * Drives the two server-to-client payloads end to end and checks the client side. Using the finder
 * makes the client set the player's pets glowing in a gold-coloured team for 200 ticks. After that
 * each pet goes back to the team it had before, or to none. The visuals payload fills
 * PetUpgradeVisualClient entries keyed by entity id with equipment, owner, behavior and combat
 * mode; later sends refresh an entry, and it is gone once the pet is.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

import org.junit.jupiter.api.Test;

/** The two clientbound payloads at play: the finder's gold glow and the pets' upgrade visuals. */
class PetSyncReceiversTest {
	@Test
	void finderGlowsBothClientCopiesGoldForItsDurationThenRestoresThem() {
		TestWorld world = new TestWorld();
		Zombie first = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		Zombie second = world.spawnPet(EntityTypes.ZOMBIE, -3, 0);
		PlayerTeam blue = world.level.getScoreboard().addPlayerTeam("blue");
		// The second pet starts in a team of its own, so the test can check that the finder
		// restores a prior team instead of only clearing it.
		world.level.getScoreboard().addPlayerToTeam(second.getScoreboardName(), blue);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MY_MOBS_FINDER));
		world.tickWithClient(1);

		// The use runs on the server and sends the payload; the following tick lets the client
		// handle it.
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		world.tickWithClient(1);
		// The glow and the team are read from the client level's scoreboard and entities, where
		// the payload acts.
		Scoreboard scoreboard = Minecraft.getInstance().level.getScoreboard();
		for (Zombie pet : new Zombie[] {first, second}) {
			Entity copy = Minecraft.getInstance().level.getEntity(pet.getId());
			assertTrue(copy.isCurrentlyGlowing());
			PlayerTeam team = scoreboard.getPlayersTeam(copy.getScoreboardName());
			assertEquals("tem_find_gold", team.getName());
			assertEquals(Optional.of(TeamColor.GOLD), team.getColor());
		}

		// 200 ticks from the one that took the payload: still gold one tick short, back after it.
		world.tickWithClient(198);
		assertTrue(Minecraft.getInstance().level.getEntity(first.getId()).isCurrentlyGlowing());
		world.tickWithClient(1);
		for (Zombie pet : new Zombie[] {first, second}) {
			assertFalse(Minecraft.getInstance().level.getEntity(pet.getId()).isCurrentlyGlowing());
		}
		// The first pet had no team and ends with none, the second is back in blue, and the gold
		// team no longer exists.
		assertNull(scoreboard.getPlayersTeam(first.getScoreboardName()));
		assertEquals("blue", scoreboard.getPlayersTeam(second.getScoreboardName()).getName());
		assertNull(scoreboard.getPlayerTeam("tem_find_gold"));
	}

	@Test
	void petVisualsReachTheClientCacheEachSecondAndLeaveWithThePet() {
		TestWorld world = new TestWorld();
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		TameHelper.setPetEquipment(pet, 2, PetEquipmentType.FIRE_ATTACK);
		world.tickWithClient(20);
		// The entry is looked up by the server entity's id, which the client copy shares.
		PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(pet.getId());
		// Equipment is a four-slot array; setPetEquipment slot 2 shows up at index 1, so slots
		// passed to it count from 1.
		assertArrayEquals(new PetEquipmentType[] {PetEquipmentType.NONE, PetEquipmentType.FIRE_ATTACK, PetEquipmentType.NONE, PetEquipmentType.NONE}, entry.equipment());
		assertEquals(world.player.getStringUUID(), entry.ownerUuid());
		assertEquals(TameHelper.getBehavior(pet).name(), entry.behavior());
		assertEquals(TameHelper.getCombat(pet).name(), entry.combat());

		// Later sends refresh it (the entry would expire after 50 ticks without them).
		TameHelper.setCombat(pet, CombatMode.PASSIVE);
		// Sixty ticks is past the 50-tick expiry, so the entry can only still be there if a later
		// send refreshed it, and that send carries the new PASSIVE mode.
		world.tickWithClient(60);
		assertEquals("PASSIVE", PetUpgradeVisualClient.get(pet.getId()).combat());

		// Discarding the pet on the server clears its client entry within one tick.
		pet.discard();
		world.tickWithClient(1);
		assertNull(PetUpgradeVisualClient.get(pet.getId()));
	}
}
