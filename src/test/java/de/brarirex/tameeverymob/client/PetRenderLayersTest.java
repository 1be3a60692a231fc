/*
 * Checks what the entity renderers submit for tamed mobs: the charm items and combat icon drawn on
 * a pet, where the sun shield and a charm sit on a cow, and the pet dragon's scale. Each test sets
 * equipment or modes on the server mob. It then ticks the client so the synced visuals arrive, and
 * draws the client copy through render. Finally it reads the submitted items, custom geometry or
 * model poses out of the returned SubmitNodeStorage.
 */
package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.Item;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The charm and behavior-icon layers the mod adds to every living-entity renderer, and the pet dragon's scale. */
class PetRenderLayersTest {
	/** Draws the client copy of the entity through its renderer, as a frame does. */
	static SubmitNodeStorage render(Entity entity) {
		EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
		// The client level holds its own entity under the same id, so looking it up there gives
		// the copy the client actually draws, with whatever visuals have reached it.
		Entity copy = Minecraft.getInstance().level.getEntity(entity.getId());
		SubmitNodeStorage storage = new SubmitNodeStorage();
		// A fresh camera state and a new pose stack mean the recorded translations and scales come
		// only from the renderer and its layers.
		dispatcher.submit(dispatcher.extractRenderState(copy, 1.0F), new CameraRenderState(), new PoseStack(), storage);
		return storage;
	}

	static List<Item> items(SubmitNodeStorage storage) {
		// Keeps only the item of each submitted stack, in submission order, so a whole frame's
		// items can be compared with one list.
		return storage.items.stream().map(submit -> submit.stack().getItem()).toList();
	}

	@Test
	void ownedPetShowsItsCharmAndCombatIconOthersOnlyTheirCharms() {
		TestWorld world = new TestWorld();
		Mob pet = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);
		TameHelper.setPetEquipment(pet, 2, PetEquipmentType.FIRE_ATTACK);
		TameHelper.setCombat(pet, CombatMode.AGGRESSIVE);
		Mob strangers = world.spawn(EntityTypes.COW, -2, 0);
		TameHelper.tameForOwnerUuid(strangers, UUID.randomUUID());
		TameHelper.setPetEquipment(strangers, 1, PetEquipmentType.FIRE_ATTACK);
		Item charm = ModItems.createPetEquipmentStack(PetEquipmentType.FIRE_ATTACK).getItem();
		// Twenty ticks, one second of game time, lets the periodic visuals payload reach the
		// client before anything is drawn.
		world.tickWithClient(20);

		assertEquals(List.of(charm, ModItems.UI_AGGRESSIVE_ICON), items(render(pet)));
		// The stranger belongs to a random owner, so from this player's view it gets its charm but
		// no combat icon.
		assertEquals(List.of(charm), items(render(strangers)));

		ClientConfig config = ClientConfig.get();
		// With behaviorIcons off only the icon layer disappears and the charm stays; the finally
		// turns the flag back on for tests that run later.
		config.behaviorIcons = false;
		try {
			assertEquals(List.of(charm), items(render(pet)));
		} finally {
			config.behaviorIcons = true;
		}
	}

	@Test
	void onAnAnimalTheSunShieldFloatsOverItsBoxAndCharmsHangAtItsWaist() {
		TestWorld world = new TestWorld();
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		TameHelper.setPetEquipment(cow, 1, PetEquipmentType.SUN_SHIELD);
		TameHelper.setPetEquipment(cow, 2, PetEquipmentType.FIRE_ATTACK);
		world.tickWithClient(20);

		SubmitNodeStorage drawn = render(cow);
		// The cow is 1.4 tall: the shield 0.035 above it, the charm at 0.64 of its height, above its feet.
		assertEquals(1.435F, drawn.customGeometry.get(0).getTranslation(new Vector3f()).y, 1.0E-3);
		// The worked numbers are 1.4 + 0.035 = 1.435 for the shield and 1.4 × 0.64 = 0.896 for the
		// charm; the 1.0E-3 tolerance absorbs float rounding.
		assertEquals(0.896F, drawn.items.get(0).pose().getTranslation(new Vector3f()).y, 1.0E-3);
	}

	@Test
	void petDragonDrawsAtItsMiniScaleAWildOneAtFullSize() {
		TestWorld world = new TestWorld();
		EnderDragon pet = world.spawnPet(EntityTypes.ENDER_DRAGON, 0, 30);
		EnderDragon wild = world.spawn(EntityTypes.ENDER_DRAGON, 0, -40);
		world.tickWithClient(20);

		// Both dragons use the same entity type, so the 0.18 against 1.0 x scale of the first
		// model shows the shrink depends on being a pet.
		assertEquals(0.18F, render(pet).models.get(0).pose().getScale(new Vector3f()).x, 1.0E-4);
		assertEquals(1.0F, render(wild).models.get(0).pose().getScale(new Vector3f()).x, 1.0E-4);
	}
}
