package de.brarirex.tameeverymob.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The client's screen of a mob's behavior menu, built from the decoded opening data. */
class MobControlScreenTest {
	@Test
	void behaviorMenuShowsTheMobAndItsStayButtonReachesTheServer() {
		TestWorld world = new TestWorld();
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		MobControlScreen screen = openBehaviorMenu(world, cow);
		assertEquals(cow.getId(), screen.getMenu().getPreviewEntityId());
		assertTrue(screen.getMenu().isBehaviorMenu());
		String text = world.screenText();
		assertTrue(text.contains("Mob Behavior\nMob: Cow\n"), text);
		assertTrue(text.contains("Follow\nStay\nWander\nPassive\nDef\nAggro\nName\nTP\n"), text);

		assertEquals(BehaviorMode.FOLLOW, TameHelper.getBehavior(cow));
		// The Stay button is the menu's slot 1, drawn at (58, 88) in the 256 x 256 panel.
		world.clickAt((screen.width - 256) / 2 + 58 + 8, (screen.height - 256) / 2 + 88 + 8);
		assertEquals(BehaviorMode.STAY, TameHelper.getBehavior(cow));
	}

	@Test
	void anEndermansBlockPickupButtonSitsOnTheClientWhereTheServerHasIt() {
		TestWorld world = new TestWorld();
		Mob enderman = world.spawnPet(EntityTypes.ENDERMAN, 2, 0);
		MobControlScreen screen = openBehaviorMenu(world, enderman);
		boolean pickup = TameHelper.isEndermanBlockPickupEnabled(enderman);
		// The Block pickup button is the menu's slot 8, drawn at (96, 126) for an enderman.
		world.clickAt((screen.width - 256) / 2 + 96 + 8, (screen.height - 256) / 2 + 126 + 8);
		assertEquals(!pickup, TameHelper.isEndermanBlockPickupEnabled(enderman));
	}

	/** The player uses the behavior controller on the pet; the client shows the menu's screen. */
	private static MobControlScreen openBehaviorMenu(TestWorld world, Mob pet) {
		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_BEHAVIOR_CONTROLLER));
		world.player.connection.handleInteract(pet, InteractionHand.MAIN_HAND);
		world.tickWithClient(1);
		return assertInstanceOf(MobControlScreen.class, Minecraft.getInstance().gui.screen());
	}
}
