/*
 * Exercises the mod's control menus from the server side. Holding a controller and interacting
 * with a pet, or using it in the air or on a block, with or without sneaking, opens a menu in one
 * of several modes (0 to 4 here). Clicks on the menu's slots act as buttons that change one pet's
 * or all pets' modes, or switch to another menu. While a single pet's menu is open, a control
 * session holds that pet in place until the menu closes. Each opening is checked by menu type,
 * mode, title and the opening data sent to the client, which carries the pet's entity id or -2
 * when no single pet is targeted.
 */
package de.brarirex.tameeverymob.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.brarirex.tameeverymob.TestWorld;
import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Opening the controller menus, the held pet, the behavior menu and the all-pets menu. */
class MobControlMenuTest {
	@Test
	void controllersOpenTheirMenusAndGrantTheAdvancement() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		// The advancement starts unfinished so its grant can be tied to the first controller use.
		assertFalse(ModAdvancements.isDone(player, "controller_used"));

		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		// Mode 0 targets the cow itself, so the opening data carries its entity id.
		assertOpened(player, 0, cow.getId(), "Mob Behavior: Cow");
		assertTrue(ModAdvancements.isDone(player, "controller_used"));

		hold(player, ModItems.MOB_UPGRADE_CONTROLLER);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		assertOpened(player, 1, cow.getId(), "Mob Upgrades: Cow");

		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		// Sneaking turns the behavior controller into the all-pets menu, whether it is used on a
		// pet or in the air.
		player.setShiftKeyDown(true);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		assertOpened(player, 2, -2, "All Tamed Mobs");
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertOpened(player, 2, -2, "All Tamed Mobs");
		player.setShiftKeyDown(false);

		// Used without a target it opens the pet selector, and using it on a block opens the same
		// selector.
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertOpened(player, 3, -2, "Choose Mob Behavior");
		player.connection.handleUseItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false));
		assertOpened(player, 3, -2, "Choose Mob Behavior");

		hold(player, ModItems.MOB_UPGRADE_CONTROLLER);
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertOpened(player, 4, -2, "Choose Mob for Upgrades");
		// Seven openings were asserted above and seven screens were recorded, so each action, even
		// one that reopened the same mode, sent its own open.
		assertEquals(7, player.openedScreens.size());
	}

	@Test
	void anOpenMenuHoldsThePetUntilItCloses() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		// The cow is placed 9 blocks away so that following would visibly move it.
		Mob cow = world.spawnPet(EntityTypes.COW, 9, 0);
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		assertTrue(MobControlSession.isActive(cow));

		// A following pet 9 blocks away would walk to its owner; held, it stays where it was.
		Vec3 anchor = cow.position();
		world.tick(40);
		assertEquals(anchor, cow.position());
		// Moving the cow by hand is undone within one tick, so the hold puts it back at its anchor
		// rather than merely stopping its movement.
		cow.setPos(anchor.x + 1.5, anchor.y, anchor.z);
		world.tick(1);
		assertEquals(anchor, cow.position());

		player.connection.handleContainerClose();
		assertFalse(MobControlSession.isActive(cow));
		// 60 ticks gives the freed pet time to walk back within 8 blocks.
		world.tick(60);
		assertTrue(cow.distanceTo(player) < 8, "the released pet follows again: " + cow.distanceTo(player));
	}

	@Test
	void behaviorButtonsSetTheModesAndRelabelTheActiveOne() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) player.containerMenu;
		// A new pet starts in follow mode, shown by slot 0's green name.
		assertTrue(isGreen(menu, 0));

		// Slots 0 to 2 set the movement modes follow, stay and wander, and slots 3 to 5 the combat
		// modes passive, defensive and aggressive; only the active button in each group is green.
		click(player, 1);
		assertEquals(BehaviorMode.STAY, TameHelper.getBehavior(cow));
		assertTrue(isGreen(menu, 1));
		assertFalse(isGreen(menu, 0));
		click(player, 2);
		assertEquals(BehaviorMode.WANDER, TameHelper.getBehavior(cow));
		assertTrue(isGreen(menu, 2));
		click(player, 0);
		assertEquals(BehaviorMode.FOLLOW, TameHelper.getBehavior(cow));
		click(player, 3);
		assertEquals(CombatMode.PASSIVE, TameHelper.getCombat(cow));
		assertTrue(isGreen(menu, 3));
		assertTrue(ModAdvancements.isDone(player, "movement_behavior"));
		assertTrue(ModAdvancements.isDone(player, "combat_behavior"));

		// A cow cannot attack: Aggressive is refused until it has an attack upgrade.
		assertEquals("Aggro locked", name(menu, 5));
		click(player, 5);
		assertEquals("This mob needs an attack upgrade before Aggressive can be used.", world.lastOverlay());
		assertEquals(CombatMode.PASSIVE, TameHelper.getCombat(cow));
		TameHelper.setPetEquipment(cow, 1, PetEquipmentType.MELEE_ATTACK);
		// Once the upgrade is set and defensive is clicked, slot 5 reads Aggressive and the next
		// click on it is accepted.
		click(player, 4);
		assertEquals(CombatMode.DEFENSIVE, TameHelper.getCombat(cow));
		assertEquals("Aggressive", name(menu, 5));
		click(player, 5);
		assertEquals(CombatMode.AGGRESSIVE, TameHelper.getCombat(cow));
		assertTrue(isGreen(menu, 5));
		assertFalse(isGreen(menu, 4));
		assertTrue(ModAdvancements.isDone(player, "aggressive_pet"));

		// Slot 7 toggles teleporting, and its label shows the current state.
		assertEquals("Teleport: ON", name(menu, 7));
		click(player, 7);
		assertFalse(TameHelper.isTeleportEnabled(cow));
		assertEquals("Teleport: OFF", name(menu, 7));
		click(player, 7);
		assertTrue(TameHelper.isTeleportEnabled(cow));
	}

	@Test
	void aPlayerWhoDoesNotOwnThePetChangesNothing() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		ServerPlayer stranger = world.server.addPlayer("Stranger");
		Zombie zombie = world.spawnPet(EntityTypes.ZOMBIE, 2, 0);

		// A stranger's controller on the pet opens the stranger's own pet selector, not the pet's menu.
		hold(stranger, ModItems.MOB_BEHAVIOR_CONTROLLER);
		stranger.connection.handleInteract(zombie, InteractionHand.MAIN_HAND);
		assertOpened(stranger, 3, -2, "Choose Mob Behavior");
		hold(stranger, ModItems.MOB_UPGRADE_CONTROLLER);
		stranger.connection.handleInteract(zombie, InteractionHand.MAIN_HAND);
		assertOpened(stranger, 4, -2, "Choose Mob for Upgrades");
		// Neither attempt started a session on the pet, so it is not held.
		assertFalse(MobControlSession.isActive(zombie));

		// The owner's open menu stops working once the pet belongs to someone else.
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleInteract(zombie, InteractionHand.MAIN_HAND);
		// Ownership moves to the stranger while the owner's menu is still open, so the clicks that
		// follow must leave movement and teleport as they were.
		TameHelper.tameForOwnerUuid(zombie, stranger.getUUID());
		click(player, 1);
		click(player, 7);
		assertEquals(BehaviorMode.FOLLOW, TameHelper.getBehavior(zombie));
		assertTrue(TameHelper.isTeleportEnabled(zombie));
	}

	@Test
	void allPetsButtonsChangeEveryLoadedOwnedPetAtOnce() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		ServerLevel nether = world.server.createLevel(Level.NETHER);
		// The zombie is added in the nether before taming, so the all-pets buttons must reach pets
		// loaded in other dimensions.
		Zombie zombie = EntityTypes.ZOMBIE.create(nether, EntitySpawnReason.NATURAL);
		zombie.snapTo(3.5, 64, 3.5, 0, 0);
		nether.addFreshEntity(zombie);
		TameHelper.tame(player, zombie);
		Mob strangersPig = world.spawn(EntityTypes.PIG, -2, 0);
		// A pig owned by a random UUID belongs to no player here and must be left unchanged.
		TameHelper.tameForOwnerUuid(strangersPig, UUID.randomUUID());

		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.setShiftKeyDown(true);
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) player.containerMenu;
		// Sneaking use in the air opens mode 2, the all-pets menu.
		assertEquals(2, menu.getMenuMode());

		click(player, 1);
		assertEquals("Updated 2 loaded tamed mobs across all dimensions.", world.lastOverlay());
		assertEquals(BehaviorMode.STAY, TameHelper.getBehavior(cow));
		assertEquals(BehaviorMode.STAY, TameHelper.getBehavior(zombie));
		assertEquals(BehaviorMode.FOLLOW, TameHelper.getBehavior(strangersPig));
		assertTrue(ModAdvancements.isDone(player, "all_at_once"));
		// The count covers only pets whose mode actually changed: both already stay, so the repeat
		// reports 0.
		click(player, 1);
		assertEquals("Updated 0 loaded tamed mobs across all dimensions.", world.lastOverlay());
		click(player, 2);
		assertEquals(BehaviorMode.WANDER, TameHelper.getBehavior(cow));

		click(player, 3);
		assertEquals("Updated 2 loaded tamed mobs across all dimensions.", world.lastOverlay());
		assertEquals(CombatMode.PASSIVE, TameHelper.getCombat(cow));
		// Aggressive skips the cow, which cannot attack.
		click(player, 5);
		assertEquals("Updated 1 loaded tamed mobs across all dimensions.", world.lastOverlay());
		assertEquals(CombatMode.AGGRESSIVE, TameHelper.getCombat(zombie));
		assertEquals(CombatMode.PASSIVE, TameHelper.getCombat(cow));
		click(player, 4);
		assertEquals(CombatMode.DEFENSIVE, TameHelper.getCombat(cow));

		// In the all-pets menu the teleport toggle is slot 6, not 7.
		assertEquals("Teleport: ON", name(menu, 6));
		click(player, 6);
		assertEquals("Updated 2 loaded tamed mobs across all dimensions.", world.lastOverlay());
		assertFalse(TameHelper.isTeleportEnabled(cow));
		assertFalse(TameHelper.isTeleportEnabled(zombie));
		assertTrue(TameHelper.isTeleportEnabled(strangersPig));
		assertEquals("Teleport: OFF", name(menu, 6));
		click(player, 6);
		assertTrue(TameHelper.isTeleportEnabled(cow) && TameHelper.isTeleportEnabled(zombie));
	}

	@Test
	void allPetsMenuSwitchesToThePetSelectors() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.setShiftKeyDown(true);
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) player.containerMenu;
		// Without an upgrade controller in the inventory, its button is missing and does nothing.
		assertTrue(menu.getSlot(8).getItem().isEmpty());
		click(player, 8);
		assertSame(menu, player.containerMenu);
		click(player, 7);
		// Slot 7 of the all-pets menu opens the behavior pet selector.
		assertOpened(player, 3, -2, "Choose Mob Behavior");

		player.getInventory().add(new ItemStack(ModItems.MOB_UPGRADE_CONTROLLER));
		// Sneaking is still on, so using the controller again reopens the all-pets menu, now with
		// the upgrade button filled.
		player.connection.handleUseItem(InteractionHand.MAIN_HAND);
		assertNotEquals(ItemStack.EMPTY, player.containerMenu.getSlot(8).getItem());
		click(player, 8);
		assertOpened(player, 4, -2, "Choose Mob for Upgrades");
	}

	@Test
	void withBothControllersTheMenusSwitchToEachOther() {
		TestWorld world = new TestWorld();
		ServerPlayer player = world.player;
		Mob cow = world.spawnPet(EntityTypes.COW, 2, 0);
		hold(player, ModItems.MOB_BEHAVIOR_CONTROLLER);
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		MobControlScreenHandler menu = (MobControlScreenHandler) player.containerMenu;
		// Slot 9 of a pet's behavior menu is the switch to its upgrade menu, empty while no
		// upgrade controller is in the inventory.
		assertTrue(menu.getSlot(9).getItem().isEmpty());
		click(player, 9);
		assertSame(menu, player.containerMenu);

		player.getInventory().add(new ItemStack(ModItems.MOB_UPGRADE_CONTROLLER));
		// The menu is reopened so its buttons reflect the newly added controller.
		player.connection.handleInteract(cow, InteractionHand.MAIN_HAND);
		assertEquals("Switch to Mob Upgrades", name((MobControlScreenHandler) player.containerMenu, 9));
		click(player, 9);
		assertOpened(player, 1, cow.getId(), "Mob Upgrades: Cow");
		// Switching menus keeps the pet's session, so the pet stays held.
		assertTrue(MobControlSession.isActive(cow));
		// In the upgrade menu the switch back sits in slot 6.
		assertEquals("Switch to Mob Behavior", name((MobControlScreenHandler) player.containerMenu, 6));
		click(player, 6);
		assertOpened(player, 0, cow.getId(), "Mob Behavior: Cow");
		assertTrue(MobControlSession.isActive(cow));
	}

	static void hold(ServerPlayer player, Item item) {
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
	}

	static void click(ServerPlayer player, int slot) {
		// Button 0 with PICKUP is a plain left click on the menu slot, which the menu treats as a
		// button press.
		player.connection.handleContainerClick(slot, 0, ContainerInput.PICKUP);
	}

	static String name(MobControlScreenHandler menu, int slot) {
		// Button labels are the hover names of the items placed in the menu's slots.
		return menu.getSlot(slot).getItem().getHoverName().getString();
	}

	private static boolean isGreen(MobControlScreenHandler menu, int slot) {
		// The active button is recognised by its name's text color being green.
		return TextColor.fromLegacyFormat(ChatFormatting.GREEN).equals(menu.getSlot(slot).getItem().getHoverName().getStyle().getColor());
	}

	/** The open menu is the mod's, in that mode, and the client was sent that title and opening data. */
	static void assertOpened(ServerPlayer player, int mode, int entityId, String title) {
		MobControlScreenHandler menu = assertInstanceOf(MobControlScreenHandler.class, player.containerMenu);
		assertEquals(mode, menu.getMenuMode());
		// The most recently recorded screen must belong to the current menu, matched by container
		// id.
		ServerPlayer.OpenedScreen screen = player.openedScreens.get(player.openedScreens.size() - 1);
		assertEquals(menu.containerId, screen.containerId());
		assertEquals(title, screen.title().getString());
		// The opening data is decoded with the menu's own codec from the bytes the client would
		// receive and must give the same entity id and mode.
		MobControlData data = MobControlData.PACKET_CODEC.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(screen.openingData()), player.registryAccess()));
		assertEquals(new MobControlData(entityId, mode), data);
	}
}
