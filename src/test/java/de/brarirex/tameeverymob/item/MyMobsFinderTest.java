/*
 * Uses the finder and checks its three effects: an overlay count, Glowing on each loaded owned
 * pet, and a single packet telling the client which entity ids glow and for how long. With no
 * loaded pets it spends no durability and sends nothing.
 */
package de.brarirex.tameeverymob.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MyMobsFinderTest {
	@Test
	void theFinderMakesLoadedOwnedPetsGlowAndTellsTheClient() {
		TestWorld world = new TestWorld();
		ItemStack finder = new ItemStack(ModItems.MY_MOBS_FINDER);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, finder);
		Zombie stray = world.spawn(EntityTypes.ZOMBIE, 3, 0);
		// Draining first discards packets queued while the world and the stray were set up, so
		// later checks see only what the finder sent.
		ServerPlayNetworking.drainOutbox(world.player);

		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertEquals("No owned mobs are currently loaded in this dimension.", world.lastOverlay());
		assertEquals(0, finder.getDamageValue());
		assertTrue(ServerPlayNetworking.drainOutbox(world.player).isEmpty());

		Zombie first = world.spawnPet(EntityTypes.ZOMBIE, 5, 0);
		Zombie second = world.spawnPet(EntityTypes.ZOMBIE, -40, 0);
		// The pet at 3000 blocks is in an unloaded chunk, so only the two at 5 and -40 count.
		world.spawnPet(EntityTypes.ZOMBIE, 3000, 0);
		world.player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertEquals("Highlighted 2 owned mobs through walls for 10 seconds.", world.lastOverlay());
		assertEquals(1, finder.getDamageValue());
		for (Zombie pet : List.of(first, second)) {
			// 200 ticks is the 10 seconds of the message, at 20 ticks a second.
			assertEquals(200, pet.getEffect(MobEffects.GLOWING).getDuration());
		}
		assertFalse(stray.hasEffect(MobEffects.GLOWING));
		List<ServerPlayNetworking.SentPayload> sent = ServerPlayNetworking.drainOutbox(world.player);
		assertEquals(1, sent.size());
		OwnedMobsGlowPayload glow = (OwnedMobsGlowPayload) sent.get(0).decode();
		// The payload lists network entity ids, not UUIDs, as one comma-joined string; comparing
		// as sets ignores their order.
		assertEquals(Set.of(first.getId() + "", second.getId() + ""), Set.of(glow.entityIds().split(",")));
		assertEquals(200, glow.durationTicks());
	}
}
