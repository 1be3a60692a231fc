// Stand-in for the host class net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * The game client, beside the integrated server in the same process. Its level and player are
 * separate objects from the server's: each client tick copies from the server what the game's
 * sync would send (the entities of the player's level, the player's inventory, the open menu),
 * delivers the payloads the server sent, opens the menu screens the server opened, handles the
 * player's input, and fires the client tick events.
 */
public class Minecraft {
	private static final double ENTITY_REACH = 3.0D;
	private static final double BLOCK_REACH = 4.5D;
	private static Minecraft instance;

	public final Options options;
	public final Gui gui;
	public final Font font;
	public final MouseHandler mouseHandler;
	public final ParticleEngine particleEngine;
	public final MultiPlayerGameMode gameMode;
	public ClientLevel level;
	public LocalPlayer player;
	/** What the crosshair points at, updated each tick before the input is handled. */
	public HitResult hitResult;
	/** The entity under the crosshair, or null. */
	public Entity crosshairPickEntity;

	private final MinecraftServer server;
	private final ServerPlayer serverPlayer;
	private final Window window;
	private final ClientPacketListener connection;
	private final EntityRenderDispatcher entityRenderDispatcher;
	private final ItemModelResolver itemModelResolver;
	private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
	private boolean handlingPackets;

	// What the client last took over from the server, to tell the client's own changes apart.
	private ServerLevel syncedLevel;
	private int particlesSeen;
	private int screensSeen;
	private final Map<Integer, EntitySync> entitySyncs = new HashMap<>();
	private PlayerSync playerSync;
	private boolean sneakKeyDown;

	/** The client of the player: joins the player's level at once. */
	public Minecraft(MinecraftServer server, ServerPlayer serverPlayer) {
		instance = this;
		this.server = server;
		this.serverPlayer = serverPlayer;
		this.window = new Window(1280, 720, 2);
		this.options = new Options();
		this.gui = new Gui(this);
		this.font = new Font();
		this.mouseHandler = new MouseHandler(this);
		this.particleEngine = new ParticleEngine();
		this.entityRenderDispatcher = new EntityRenderDispatcher();
		this.itemModelResolver = new ItemModelResolver();
		this.connection = new ClientPacketListener(serverPlayer);
		this.gameMode = new MultiPlayerGameMode(connection);
		this.screensSeen = serverPlayer.openedScreens.size();
		syncFromServer();
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	/** The connection to the server, or null when not in game. */
	public ClientPacketListener getConnection() {
		return player == null ? null : connection;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public ItemModelResolver getItemModelResolver() {
		return itemModelResolver;
	}

	/** Plumbing: the server player this client plays as. */
	public ServerPlayer serverPlayer() {
		return serverPlayer;
	}

	/**
	 * Runs the task on the client thread: at once, or, while the client is handling what the
	 * server sent, right after that (as tasks handed over from the network thread are).
	 */
	public void execute(Runnable task) {
		if (handlingPackets) {
			pendingTasks.add(task);
		} else {
			task.run();
		}
	}

	// ---- the tick ----

	/** One client tick. */
	public void tick() {
		syncFromServer();
		handleClientboundPayloads();
		openServerScreens();
		syncOpenMenu();
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (player != null) {
			pick();
			handleKeybinds();
			particleEngine.tick();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** The payloads the server sent since the last tick, decoded and handed to their receivers, oldest first. */
	private void handleClientboundPayloads() {
		handlingPackets = true;
		try {
			for (ServerPlayNetworking.SentPayload sent : ServerPlayNetworking.drainOutbox(serverPlayer)) {
				CustomPacketPayload payload = sent.decode();
				if (player != null) {
					ClientPlayNetworking.deliver(payload, this, player);
				}
			}
		} finally {
			handlingPackets = false;
		}
		Runnable task;
		while ((task = pendingTasks.poll()) != null) {
			task.run();
		}
	}

	/**
	 * Each menu the server opened since the last tick becomes the client's menu (built by its menu
	 * type, from the decoded opening data for an extended type) and its screen (from the
	 * MenuScreens factory) is shown. A type without a screen factory opens nothing.
	 */
	private void openServerScreens() {
		List<ServerPlayer.OpenedScreen> opened = serverPlayer.openedScreens;
		while (screensSeen < opened.size()) {
			ServerPlayer.OpenedScreen screen = opened.get(screensSeen++);
			if (player != null) {
				openMenuScreen(screen);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void openMenuScreen(ServerPlayer.OpenedScreen opened) {
		MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor(opened.type());
		if (constructor == null) {
			return;
		}
		Inventory inventory = player.getInventory();
		AbstractContainerMenu menu;
		if (opened.type() instanceof ExtendedMenuType extended) {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(opened.openingData()), level.registryAccess());
			Object data = extended.getPacketCodec().decode(buf);
			menu = extended.create(opened.containerId(), inventory, data);
		} else {
			menu = opened.type().create(opened.containerId(), inventory);
		}
		Screen screen = constructor.create(menu, inventory, opened.title());
		player.containerMenu = menu;
		gui.setScreen(screen);
	}

	/** Where the player's eyes point within reach: the nearest living entity, else the block (or a miss). */
	private void pick() {
		Vec3 eye = player.getEyePosition();
		Vec3 view = player.getViewVector(1.0F);
		HitResult block = player.pick(BLOCK_REACH, 1.0F, false);
		double reach = ENTITY_REACH;
		if (block.getType() != HitResult.Type.MISS) {
			reach = Math.min(reach, Math.sqrt(block.getLocation().distanceToSqr(eye)));
		}
		Vec3 end = eye.add(view.scale(reach));
		AABB box = player.getBoundingBox().expandTowards(view.scale(reach)).inflate(1.0D);
		Entity vehicle = player.getVehicle();
		EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(player, eye, end, box,
				entity -> entity instanceof LivingEntity && entity.isAlive() && !entity.isSpectator() && entity != vehicle, reach * reach);
		hitResult = entityHit != null ? entityHit : block;
		crosshairPickEntity = entityHit != null ? entityHit.getEntity() : null;
	}

	/** The input of the tick: sneaking follows its key; in game, each press of attack or use acts once. */
	private void handleKeybinds() {
		boolean sneak = options.keyShift.isDown();
		if (sneak != sneakKeyDown) {
			sneakKeyDown = sneak;
			player.setShiftKeyDown(sneak);
			serverPlayer.setShiftKeyDown(sneak);
		}
		if (gui.screen() != null) {
			return;
		}
		while (options.keyAttack.consumeClick()) {
			startAttack();
		}
		while (options.keyUse.consumeClick()) {
			startUseItem();
		}
	}

	/**
	 * A left click in game: attacks the entity under the crosshair (blocks are not broken in the
	 * flat world) and swings the arm. True when a block started breaking, so never here.
	 */
	public boolean startAttack() {
		if (player == null || hitResult == null) {
			return false;
		}
		if (hitResult.getType() == HitResult.Type.ENTITY) {
			gameMode.attack(player, ((EntityHitResult) hitResult).getEntity());
		}
		if (!player.isSpectator()) {
			player.swing(InteractionHand.MAIN_HAND);
		}
		return false;
	}

	/** A right click in game: for each hand, the entity, then the block, then the item in the air, until one consumes it. */
	private void startUseItem() {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = player.getItemInHand(hand);
			if (hitResult instanceof EntityHitResult entityHit) {
				if (gameMode.interact(player, entityHit.getEntity(), hand).consumesAction()) {
					player.swing(hand);
					return;
				}
			} else if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK) {
				InteractionResult result = gameMode.useItemOn(player, hand, blockHit);
				if (result.consumesAction()) {
					player.swing(hand);
					return;
				}
				if (result instanceof InteractionResult.Fail) {
					return;
				}
			}
			if (!stack.isEmpty() && gameMode.useItem(player, hand).consumesAction()) {
				player.swing(hand);
				return;
			}
		}
	}

	// ---- sync from the server ----

	/**
	 * Copies the server's state the client reads: the player's level (a new client level when the
	 * player changed levels), its game time, its entities, the player, and the particles shown in
	 * it since the last tick. The client's own changes to its player (position, rotation, selected
	 * slot) go to the server first, as the client would send them.
	 */
	private void syncFromServer() {
		ServerLevel serverLevel = serverPlayer.level();
		if (serverLevel != syncedLevel || player == null) {
			joinLevel(serverLevel);
		} else {
			sendPlayerChanges();
		}
		level.setTimeFromServer(serverLevel.getGameTime());
		syncEntities(serverLevel);
		syncPlayer();
		feedParticles(serverLevel);
	}

	private void joinLevel(ServerLevel serverLevel) {
		syncedLevel = serverLevel;
		entitySyncs.clear();
		playerSync = null;
		particlesSeen = serverLevel.shownParticles.size();
		level = new ClientLevel(serverLevel.dimension());
		LocalPlayer joined = new LocalPlayer(level, serverPlayer.getScoreboardName());
		joined.setId(serverPlayer.getId());
		joined.setUUID(serverPlayer.getUUID());
		joined.connection = connection;
		player = joined;
		level.addEntity(joined);
	}

	/** The client's own changes to its player since the last sync go to the server. */
	private void sendPlayerChanges() {
		if (playerSync == null) {
			return;
		}
		if (player.getX() != playerSync.x || player.getY() != playerSync.y || player.getZ() != playerSync.z) {
			serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
		}
		if (player.getYRot() != playerSync.yRot || player.getXRot() != playerSync.xRot) {
			serverPlayer.setYRot(player.getYRot());
			serverPlayer.setXRot(player.getXRot());
			serverPlayer.setYHeadRot(player.getYRot());
		}
		int selected = player.getInventory().getSelectedSlot();
		if (selected != playerSync.selectedSlot) {
			serverPlayer.getInventory().setSelectedSlot(selected);
		}
	}

	/**
	 * Every live entity of the server level (other than the player) has a client copy of the same
	 * type, id and UUID, created when first seen and removed when gone on the server; then the
	 * vehicles are linked and the plain state is copied.
	 */
	private void syncEntities(ServerLevel serverLevel) {
		Map<Integer, Entity> live = new HashMap<>();
		for (Entity entity : serverLevel.getAllEntities()) {
			live.put(entity.getId(), entity);
		}
		for (Entity copy : level.getAllEntities()) {
			Entity original = live.get(copy.getId());
			if (copy != player && (original == null || original.getType() != copy.getType())) {
				level.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED);
				entitySyncs.remove(copy.getId());
			}
		}
		List<Entity[]> pairs = new ArrayList<>();
		for (Entity original : live.values()) {
			if (original == serverPlayer) {
				pairs.add(new Entity[] {original, player});
				continue;
			}
			Entity copy = level.getEntity(original.getId());
			if (copy == null) {
				copy = createCopy(original);
				if (copy == null) {
					continue;
				}
			}
			pairs.add(new Entity[] {original, copy});
		}
		for (Entity[] pair : pairs) {
			syncVehicle(pair[0], pair[1]);
		}
		Scoreboard serverScoreboard = serverLevel.getScoreboard();
		for (Entity[] pair : pairs) {
			copyEntityState(pair[0], pair[1]);
			syncGlowAndTeam(serverScoreboard, pair[0], pair[1]);
		}
	}

	private Entity createCopy(Entity original) {
		Entity copy;
		try {
			copy = original.getType().create(level, EntitySpawnReason.LOAD);
		} catch (RuntimeException e) {
			return null;
		}
		if (copy == null) {
			return null;
		}
		copy.setId(original.getId());
		copy.setUUID(original.getUUID());
		copy.setPos(original.getX(), original.getY(), original.getZ());
		level.addEntity(copy);
		return copy;
	}

	private void syncVehicle(Entity original, Entity copy) {
		Entity vehicle = original.getVehicle();
		Entity copyVehicle = vehicle == null ? null : level.getEntity(vehicle.getId());
		if (copy.getVehicle() == copyVehicle) {
			return;
		}
		copy.stopRiding();
		if (copyVehicle != null) {
			copy.startRiding(copyVehicle, true, false);
		}
	}

	/** Position, rotation, motion, flags, name; for living entities health, scale and equipment. */
	private void copyEntityState(Entity original, Entity copy) {
		copy.setPos(original.getX(), original.getY(), original.getZ());
		copy.setYRot(original.getYRot());
		copy.setXRot(original.getXRot());
		copy.setYHeadRot(original.getYHeadRot());
		copy.setDeltaMovement(original.getDeltaMovement());
		copy.setOnGround(original.onGround());
		copy.setInvisible(original.isInvisible());
		copy.setSprinting(original.isSprinting());
		copy.setShiftKeyDown(original.isShiftKeyDown());
		copy.setNoGravity(original.isNoGravity());
		copy.setSilent(original.isSilent());
		copy.setRemainingFireTicks(original.getRemainingFireTicks());
		if (original.getPose() != copy.getPose()) {
			copy.setPose(original.getPose());
		}
		if (!Objects.equals(textOf(original.getCustomName()), textOf(copy.getCustomName()))) {
			copy.setCustomName(original.getCustomName());
		}
		copy.setCustomNameVisible(original.isCustomNameVisible());
		if (original instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) {
			livingCopy.setYBodyRot(living.yBodyRot);
			livingCopy.setHealth(living.getHealth());
			livingCopy.hurtTime = living.hurtTime;
			livingCopy.deathTime = living.deathTime;
			syncAttribute(living.getAttribute(Attributes.SCALE), livingCopy.getAttribute(Attributes.SCALE));
			if (!(copy instanceof Player)) {
				for (EquipmentSlot slot : EquipmentSlot.values()) {
					ItemStack stack = living.getItemBySlot(slot);
					if (!ItemStack.matches(stack, livingCopy.getItemBySlot(slot))) {
						livingCopy.setItemSlot(slot, stack.copy());
					}
				}
			}
		}
		if (original instanceof Mob mob && copy instanceof Mob mobCopy && mob.isBaby() != mobCopy.isBaby()) {
			mobCopy.setBaby(mob.isBaby());
		}
	}

	/** An attribute's base value and modifiers, taken over where they changed. */
	private static void syncAttribute(AttributeInstance from, AttributeInstance to) {
		to.setBaseValue(from.getBaseValue());
		if (!List.copyOf(from.getModifiers()).equals(List.copyOf(to.getModifiers()))) {
			for (AttributeModifier modifier : List.copyOf(to.getModifiers())) {
				to.removeModifier(modifier.id());
			}
			from.getModifiers().forEach(to::addTransientModifier);
		}
	}

	private static String textOf(net.minecraft.network.chat.Component component) {
		return component == null ? null : component.getString();
	}

	/**
	 * The glow flag and the scoreboard team are taken over only when they changed on the server
	 * since the last sync, so what client code sets on its copies stays until the server changes it.
	 */
	private void syncGlowAndTeam(Scoreboard serverScoreboard, Entity original, Entity copy) {
		EntitySync sync = entitySyncs.computeIfAbsent(copy.getId(), id -> new EntitySync());
		boolean glowing = original.hasGlowingTag();
		if (!sync.seen || glowing != sync.glowing) {
			copy.setGlowingTag(glowing);
			sync.glowing = glowing;
		}
		PlayerTeam team = serverScoreboard.getPlayersTeam(original.getScoreboardName());
		String teamName = team == null ? null : team.getName();
		if (!sync.seen || !Objects.equals(teamName, sync.teamName)) {
			Scoreboard clientScoreboard = level.getScoreboard();
			String holder = copy.getScoreboardName();
			PlayerTeam current = clientScoreboard.getPlayersTeam(holder);
			if (teamName == null) {
				if (current != null) {
					clientScoreboard.removePlayerFromTeam(holder, current);
				}
			} else {
				PlayerTeam clientTeam = clientScoreboard.getPlayerTeam(teamName);
				if (clientTeam == null) {
					clientTeam = clientScoreboard.addPlayerTeam(teamName);
				}
				clientScoreboard.addPlayerToTeam(holder, clientTeam);
			}
			sync.teamName = teamName;
		}
		sync.seen = true;
	}

	/** The player's own state: experience, selected slot and inventory (stacks replaced only when they differ). */
	private void syncPlayer() {
		player.experienceLevel = serverPlayer.experienceLevel;
		player.experienceProgress = serverPlayer.experienceProgress;
		player.totalExperience = serverPlayer.totalExperience;
		Inventory from = serverPlayer.getInventory();
		Inventory to = player.getInventory();
		for (int slot = 0; slot < from.getContainerSize(); slot++) {
			ItemStack stack = from.getItem(slot);
			if (!ItemStack.matches(stack, to.getItem(slot))) {
				to.setItem(slot, stack.copy());
			}
		}
		to.setSelectedSlot(from.getSelectedSlot());
		playerSync = new PlayerSync(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot(), to.getSelectedSlot());
	}

	/**
	 * The client's open menu follows the server's: when the server closed it, the client closes it
	 * (and its screen); otherwise its slots and carried stack are copied where they differ.
	 */
	private void syncOpenMenu() {
		if (player == null) {
			return;
		}
		AbstractContainerMenu menu = player.containerMenu;
		AbstractContainerMenu serverMenu = serverPlayer.containerMenu;
		if (menu == player.inventoryMenu) {
			return;
		}
		if (serverMenu == serverPlayer.inventoryMenu || serverMenu.containerId != menu.containerId) {
			player.containerMenu = player.inventoryMenu;
			if (gui.screen() instanceof AbstractContainerScreen<?> screen && screen.getMenu() == menu) {
				gui.setScreen(null);
			}
			return;
		}
		int count = Math.min(menu.slots.size(), serverMenu.slots.size());
		for (int index = 0; index < count; index++) {
			ItemStack stack = serverMenu.slots.get(index).getItem();
			if (!ItemStack.matches(stack, menu.slots.get(index).getItem())) {
				menu.slots.get(index).set(stack.copy());
			}
		}
		if (!ItemStack.matches(serverMenu.getCarried(), menu.getCarried())) {
			menu.setCarried(serverMenu.getCarried().copy());
		}
	}

	/** Each particle burst the server showed in the player's level since the last tick goes to the particle engine. */
	private void feedParticles(ServerLevel serverLevel) {
		List<Level.ShownParticles> shown = serverLevel.shownParticles;
		while (particlesSeen < shown.size()) {
			Level.ShownParticles burst = shown.get(particlesSeen++);
			for (int i = 0; i < Math.max(1, burst.count()); i++) {
				particleEngine.createParticle(burst.particle(), burst.x(), burst.y(), burst.z(), 0.0D, 0.0D, 0.0D);
			}
		}
	}

	/** What the client last took over of an entity's glow flag and team. */
	private static final class EntitySync {
		private boolean seen;
		private boolean glowing;
		private String teamName;
	}

	/** The player's position, rotation and selected slot as last taken over from the server. */
	private record PlayerSync(double x, double y, double z, float yRot, float xRot, int selectedSlot) {
	}
}
