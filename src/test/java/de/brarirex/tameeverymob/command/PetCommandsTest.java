/*
 * Runs the mod's chat commands through the server connection as the player would type them and
 * checks the feedback. /tameeverymob_rename takes an entity id and a name and reports each refusal
 * in the action-bar overlay. /tameeverymob upgrade needs operator rights and sets a tier on all
 * pets, the nearest one, the selected one or one given by UUID, then reports the count in chat.
 * JUnit makes a new instance for each test, so each test gets its own world and player.
 */
package de.brarirex.tameeverymob.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PetCommandsTest {
	private final TestWorld world = new TestWorld();
	private final ServerPlayer player = world.player;

	private String lastChat() {
		var messages = player.getSystemMessages();
		// Returns an empty string when nothing was sent, so callers can use string methods without
		// a null or index check.
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getString();
	}

	@Test
	void renameCostsALevelOutsideCreativeAndRefusesEachBadCase() {
		Zombie pet = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		Zombie stranger = world.spawn(EntityTypes.ZOMBIE, 0, 3);
		Zombie farPet = world.spawnPet(EntityTypes.ZOMBIE, 20, 0);

		// A name made only of spaces is refused as empty.
		player.connection.handleChatCommand("/tameeverymob_rename " + pet.getId() + "    ");
		assertEquals("Enter a mob name first.", world.lastOverlay());
		player.connection.handleChatCommand("/tameeverymob_rename " + stranger.getId() + " Bob");
		assertEquals("This is not your tamed mob anymore.", world.lastOverlay());
		player.connection.handleChatCommand("/tameeverymob_rename " + farPet.getId() + " Bob");
		assertEquals("Your pet is too far away.", world.lastOverlay());
		player.connection.handleChatCommand("/tameeverymob_rename " + pet.getId() + " Bob");
		// With no level to spend the rename is refused and no name is set.
		assertEquals("Renaming costs 1 XP level.", world.lastOverlay());
		assertFalse(pet.hasCustomName());

		player.experienceLevel = 2;
		// The surrounding spaces are trimmed while the inner one is kept, and one of the two
		// levels is spent.
		player.connection.handleChatCommand("/tameeverymob_rename " + pet.getId() + " Sir Bob ");
		assertEquals("Pet renamed to Sir Bob.", world.lastOverlay());
		assertEquals("Sir Bob", pet.getCustomName().getString());
		assertEquals(1, player.experienceLevel);

		player.setGameMode(GameType.CREATIVE);
		// In creative the rename still applies, but the level stays at 1.
		player.connection.handleChatCommand("/tameeverymob_rename " + pet.getId() + " Rex");
		assertEquals("Rex", pet.getCustomName().getString());
		assertEquals(1, player.experienceLevel);
	}

	@Test
	void upgradeNeedsOperatorAndSetsTheTierOfTheChosenPets() {
		Zombie nearest = world.spawnPet(EntityTypes.ZOMBIE, 3, 0);
		Zombie other = world.spawnPet(EntityTypes.ZOMBIE, 6, 0);
		// The player looks along +z at this one.
		Zombie ahead = world.spawnPet(EntityTypes.ZOMBIE, 0, 5);

		// Before op the server answers Unknown command, so the command is not even offered to a
		// non-operator.
		player.connection.handleChatCommand("/tameeverymob upgrade allmobs 3");
		assertTrue(lastChat().startsWith("Unknown command"), lastChat());
		assertEquals(0, PetUpgradeTasks.completedTasks(nearest));

		world.server.op(player);
		player.connection.handleChatCommand("/tameeverymob upgrade allmobs 3");
		// Tier 3 gives 2 completed tasks, so tier n means n − 1 tasks: tier 4 gives 3, tier 2
		// gives 1 and tier 1 gives 0.
		assertEquals("Set Tame Every Mob tier 3 on 3 pet(s).", lastChat());
		assertEquals(2, PetUpgradeTasks.completedTasks(nearest));
		assertEquals(2, PetUpgradeTasks.completedTasks(other));
		assertEquals(2, PetUpgradeTasks.completedTasks(ahead));

		player.connection.handleChatCommand("/tameeverymob upgrade nearest 4");
		assertEquals("Set Tame Every Mob tier 4 on 1 pet(s).", lastChat());
		assertEquals(3, PetUpgradeTasks.completedTasks(nearest));

		// The selected pet is the one the player looks at; ahead drops from 2 tasks to 1, so a
		// command can also lower a tier.
		player.connection.handleChatCommand("/tameeverymob upgrade selected 2");
		assertEquals(1, PetUpgradeTasks.completedTasks(ahead));

		player.connection.handleChatCommand("/tameeverymob upgrade uuid " + other.getUUID() + " 1");
		assertEquals(0, PetUpgradeTasks.completedTasks(other));
		// Only the pet with that UUID changes; nearest keeps the 3 tasks of tier 4.
		assertEquals(3, PetUpgradeTasks.completedTasks(nearest));

		player.connection.handleChatCommand("/tameeverymob upgrade uuid not-a-uuid 2");
		// A bad UUID prints Invalid UUID. as its own line and still reports the summary, with zero
		// pets.
		assertTrue(world.allMessages().contains("Invalid UUID.\n"), world.allMessages());
		assertEquals("Set Tame Every Mob tier 2 on 0 pet(s).", lastChat());
	}
}
