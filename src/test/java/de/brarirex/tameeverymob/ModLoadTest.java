/*
 * A single test boots the game and checks what mod initialization left in place: item, menu and
 * sound registrations, two top-level commands, payload types in both directions, and the entity
 * mixin. Each check reads the global registries after launch, so they all depend on the mod's
 * initializers having run during the launch call.
 */
package de.brarirex.tameeverymob;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.network.OwnedMobsGlowPayload;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;
import de.brarirex.tameeverymob.screen.ModScreenHandlers;
import de.brarirex.tameeverymob.sound.ModSounds;
import de.brarirex.tameeverymob.tame.TameDataHolder;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class ModLoadTest {
	@Test
	void loadingRegistersContentCommandsPayloadsAndMixins() {
		// Returns the running server once the mod's entry points have run. Every check below
		// depends on that.
		MinecraftServer server = KnotClient.launch();

		// assertSame checks that the registry holds the exact object stored in the ModItems field,
		// not merely some item with that id.
		assertSame(ModItems.SMALL_MOB_POCKET, BuiltInRegistries.ITEM.getValue(TameEveryMobMod.id("small_mob_pocket")));
		assertSame(ModItems.LIFE_STONE, BuiltInRegistries.ITEM.getValue(TameEveryMobMod.id("life_stone")));
		// Only checks that the guide book id is registered, because no field is compared here.
		assertNotNull(BuiltInRegistries.ITEM.getValue(TameEveryMobMod.id("upgrade_guide_book")));
		assertSame(ModScreenHandlers.MOB_CONTROL, BuiltInRegistries.MENU.getValue(TameEveryMobMod.id("mob_control")));
		assertSame(ModSounds.TAMING_FAILED, BuiltInRegistries.SOUND_EVENT.getValue(ModSounds.TAMING_FAILED_ID));

		// This is the root of the command tree. getChild finds a top-level literal by its name.
		var commands = server.getCommands().getDispatcher().getRoot();
		assertNotNull(commands.getChild("tameeverymob"));
		assertNotNull(commands.getChild("tameeverymob_rename"));

		// Clientbound payload types go from server to client, and serverbound types go from client
		// to server. Each id is looked up in the registry for its own direction.
		assertNotNull(PayloadTypeRegistry.clientboundPlay().get(OwnedMobsGlowPayload.ID));
		assertNotNull(PayloadTypeRegistry.clientboundPlay().get(PetUpgradeVisualPayload.ID));
		assertNotNull(PayloadTypeRegistry.serverboundPlay().get(MountedMobAbilityPayload.ID));
		assertNotNull(PayloadTypeRegistry.serverboundPlay().get(MountedMobSpecialAbilityPayload.ID));
		assertNotNull(PayloadTypeRegistry.serverboundPlay().get(MountedMobControlPayload.ID));
		assertNotNull(PayloadTypeRegistry.serverboundPlay().get(PocketSelectionPayload.ID));

		// The mixins were applied: every entity carries the mod's tame data.
		assertInstanceOf(TameDataHolder.class, EntityTypes.ZOMBIE.create(server.overworld(), EntitySpawnReason.NATURAL));
	}
}
