package de.brarirex.tameeverymob.tame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BossTamingTest {
	@Test
	void dragonTakesItsBaitOnlyAfterFreeTheEndAndBecomesAMiniBossPet() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		EnderDragon dragon = world.spawn(EntityTypes.ENDER_DRAGON, 12, 0);

		ItemStack kept = new ItemStack(Items.DRAGON_BREATH, 5);
		player.setItemInHand(InteractionHand.MAIN_HAND, kept);
		player.connection.handleInteract(dragon, InteractionHand.MAIN_HAND);
		assertTrue(world.lastOverlay().startsWith("Defeat the Ender Dragon and earn Free the End first."), world.lastOverlay());
		assertEquals(5, kept.getCount());
		assertFalse(TameHelper.isTamed(dragon));

		// The player kills it with blows to its head, each once its hurt cooldown allows: that earns Free the End; then a new dragon takes its bait.
		for (int blow = 0; blow < 300 && dragon.isAlive(); blow++) {
			player.connection.handleAttack(dragon.getSubEntities()[0]);
			world.tick(10);
		}
		assertTrue(player.getAdvancements().getOrStartProgress(world.server.getAdvancements().get(Identifier.withDefaultNamespace("end/kill_dragon"))).isDone());
		dragon = world.spawn(EntityTypes.ENDER_DRAGON, 12, 0);
		// Clicks land on a part; each permitted attempt takes one bait.
		for (int attempt = 0; attempt < 300 && !TameHelper.isOwner(dragon, player); attempt++) {
			ItemStack bait = new ItemStack(Items.DRAGON_BREATH, 2);
			player.setItemInHand(InteractionHand.MAIN_HAND, bait);
			player.connection.handleInteract(dragon.getSubEntities()[2], InteractionHand.MAIN_HAND);
			assertEquals(1, bait.getCount());
		}
		assertTrue(TameHelper.isOwner(dragon, player));
		assertEquals("Tamed Ender Dragon!", world.lastOverlay());
		assertEquals("ender_dragon", TameHelper.getMiniBossType(dragon));
		assertEquals(0.18, dragon.getAttributeValue(Attributes.SCALE), 1.0E-6);
		assertEquals(80.0, dragon.getMaxHealth(), 1.0E-6);
		assertEquals(80.0, dragon.getHealth(), 1.0E-6);
	}

	@Test
	void witherBaitCreatesAMiniWitherPetInItsPlace() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		WitherBoss boss = world.spawn(EntityTypes.WITHER, 6, 2);

		// An item that is not its bait is left to vanilla: no attempt, no message, nothing used.
		// (The "This boss wants: ..." answer in MiniBossHelper is never reached from a click.)
		ItemStack wheat = new ItemStack(Items.WHEAT, 3);
		player.setItemInHand(InteractionHand.MAIN_HAND, wheat);
		player.connection.handleInteract(boss, InteractionHand.MAIN_HAND);
		assertEquals(3, wheat.getCount());
		assertEquals("", world.allMessages());

		// Bait is taken only by the attempt that succeeds.
		ItemStack stars = new ItemStack(Items.NETHER_STAR, 64);
		player.setItemInHand(InteractionHand.MAIN_HAND, stars);
		for (int attempt = 0; attempt < 64 && !boss.isRemoved(); attempt++) {
			player.connection.handleInteract(boss, InteractionHand.MAIN_HAND);
		}
		assertTrue(boss.isRemoved());
		assertFalse(TameHelper.isTamed(boss));
		assertEquals(63, stars.getCount());
		assertEquals("Created tamed Wither!", world.lastOverlay());

		List<WitherBoss> pets = world.level.getEntitiesOfClass(WitherBoss.class, boss.getBoundingBox().inflate(1.0), WitherBoss::isAlive);
		assertEquals(1, pets.size());
		WitherBoss mini = pets.get(0);
		assertTrue(TameHelper.isOwner(mini, player));
		assertEquals("wither", TameHelper.getMiniBossType(mini));
		assertEquals(boss.getX(), mini.getX(), 1.0E-9);
		assertEquals(boss.getZ(), mini.getZ(), 1.0E-9);
		assertEquals(0.45, mini.getAttributeValue(Attributes.SCALE), 1.0E-6);
		assertEquals(60.0, mini.getAttributeValue(Attributes.MAX_HEALTH), 1.0E-6);
		assertEquals(6.0, mini.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);
		assertEquals(0.22, mini.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-6);
		assertEquals(60.0, mini.getHealth(), 1.0E-6);

		// The pet is tamed: more bait neither replaces it nor takes a star.
		for (int attempt = 0; attempt < 64; attempt++) {
			player.connection.handleInteract(mini, InteractionHand.MAIN_HAND);
		}
		assertFalse(mini.isRemoved());
		assertEquals(63, stars.getCount());
	}
}
