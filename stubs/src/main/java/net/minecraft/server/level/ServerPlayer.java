// Stand-in for the host class net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;

/**
 * A player on the server: its connection (the entry points for what the player does), game mode,
 * advancements, the menus it opened and the overlay messages it was shown.
 */
public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public ServerGamePacketListenerImpl connection;
	private final PlayerAdvancements advancements;
	private GameType gameMode = GameType.SURVIVAL;
	private int containerCounter;
	/** Every menu screen opened for this player, oldest first (what the client is told to open). */
	public final List<OpenedScreen> openedScreens = new ArrayList<>();
	/** Every message shown above this player's hotbar, oldest first. */
	public final List<Component> overlayMessages = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(EntityTypes.PLAYER, level, name);
		this.server = server;
		this.connection = new ServerGamePacketListenerImpl(server, this);
		this.advancements = new PlayerAdvancements(this);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public PlayerAdvancements getAdvancements() {
		return advancements;
	}

	/** A kill by this player meets each minecraft:player_killed_entity criterion whose entity type is the killed one's. */
	public void awardKillScore(Entity killed, DamageSource source) {
		String type = BuiltInRegistries.ENTITY_TYPE.getKey(killed.getType()).toString();
		for (AdvancementHolder advancement : server.getAdvancements().getAllAdvancements()) {
			for (String name : advancement.criteria().keySet()) {
				JsonObject criterion = advancement.criteria().getAsJsonObject(name);
				if (criterion.get("trigger").getAsString().equals("minecraft:player_killed_entity")
						&& criterion.getAsJsonObject("conditions").getAsJsonObject("entity").get("type").getAsString().equals(type)) {
					advancements.award(advancement, name);
				}
			}
		}
	}

	// ---- game mode ----

	/** Switches the game mode and the abilities that go with it; false if it already was that mode. */
	public boolean setGameMode(GameType gameMode) {
		if (this.gameMode == gameMode) {
			return false;
		}
		this.gameMode = gameMode;
		getAbilities().instabuild = gameMode == GameType.CREATIVE;
		getAbilities().invulnerable = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
		return true;
	}

	@Override
	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	// ---- commands and messages ----

	/** Permission level for commands: 4 for an operator, else 0. */
	public int getPermissionLevel() {
		return server.getPlayerList().isOp(this) ? 4 : 0;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, this, getPermissionLevel());
	}

	/** Shows a message above the hotbar (recorded in overlayMessages). */
	public void sendOverlayMessage(Component message) {
		overlayMessages.add(message);
	}

	// ---- menus ----

	/**
	 * Opens the provider's menu as this player's container menu (closing an open one first). For an
	 * ExtendedMenuProvider the opening data is encoded with the menu type's codec and kept with the
	 * opened screen, for the client to build its copy from.
	 */
	public OptionalInt openMenu(MenuProvider provider) {
		if (provider == null) {
			return OptionalInt.empty();
		}
		if (containerMenu != inventoryMenu) {
			closeContainer();
		}
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		byte[] openingData = null;
		if (provider instanceof ExtendedMenuProvider<?> extended) {
			openingData = encodeOpeningData(menu.getType(), extended);
		}
		openedScreens.add(new OpenedScreen(containerCounter, menu.getType(), provider.getDisplayName(), openingData));
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	@SuppressWarnings("unchecked")
	private <D> byte[] encodeOpeningData(MenuType<?> type, ExtendedMenuProvider<D> provider) {
		if (!(type instanceof ExtendedMenuType<?, ?> extendedType)) {
			throw new IllegalArgumentException("An ExtendedMenuProvider must open a menu of an ExtendedMenuType, got " + type);
		}
		StreamCodec<? super RegistryFriendlyByteBuf, D> codec = ((ExtendedMenuType<?, D>) extendedType).getPacketCodec();
		ByteBuf raw = Unpooled.buffer();
		codec.encode(new RegistryFriendlyByteBuf(raw, registryAccess()), provider.getScreenOpeningData(this));
		byte[] bytes = new byte[raw.readableBytes()];
		raw.getBytes(raw.readerIndex(), bytes);
		return bytes;
	}

	/** Closes the open menu (the client is told to close its screen). */
	@Override
	public void closeContainer() {
		doCloseContainer();
	}

	/** Closes the open menu on the server side: the menu is told it was removed, the inventory menu is back. */
	public void doCloseContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	/** After the player's own tick: the open menu syncs its changes and closes once it is no longer valid. */
	@Override
	public void tick() {
		super.tick();
		if (containerMenu != inventoryMenu) {
			containerMenu.broadcastChanges();
			if (!containerMenu.stillValid(this)) {
				closeContainer();
			}
		}
	}

	/** A menu screen opened for the player: its container id, type, title and encoded opening data (null if none). */
	public record OpenedScreen(int containerId, MenuType<?> type, Component title, byte[] openingData) {
	}
}
