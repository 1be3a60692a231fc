package de.brarirex.tameeverymob;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** A fresh stand-in game for one test, started the way the host starts it, with a few shortcuts. */
public final class TestWorld {
	public final MinecraftServer server = KnotClient.launch();
	public final ServerLevel level = server.overworld();
	public final ServerPlayer player = server.getPlayerList().getPlayers().get(0);

	/** Adds a new entity of the type to the overworld, dx/dz blocks from the player, on the ground. */
	public <T extends Entity> T spawn(EntityType<T> type, double dx, double dz) {
		T entity = type.create(level, EntitySpawnReason.NATURAL);
		entity.snapTo(player.getX() + dx, 64, player.getZ() + dz, 0, 0);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Spawns a mob and makes it the player's pet. */
	public <T extends Mob> T spawnPet(EntityType<T> type, double dx, double dz) {
		T mob = spawn(type, dx, dz);
		TameHelper.tame(player, mob);
		return mob;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
		}
	}

	/** Ticks the server, then the client beside it, as the integrated game does. */
	public void tickWithClient(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			Minecraft.getInstance().tick();
		}
	}

	/** A left click (press, then release) at a GUI position of the open screen, through the client's mouse. */
	public void clickAt(double guiX, double guiY) {
		Minecraft client = Minecraft.getInstance();
		long window = client.getWindow().handle();
		int scale = client.getWindow().getGuiScale();
		client.mouseHandler.onMove(window, guiX * scale, guiY * scale);
		client.mouseHandler.onButton(window, 0, 1);
		client.mouseHandler.onButton(window, 0, 0);
	}

	/** Types into the client's open screen as the game's keyboard does: each key's press, then its character. */
	public void typeText(String text) {
		for (char c : text.toCharArray()) {
			Screen screen = Minecraft.getInstance().gui.screen();
			if (screen == null) return;
			screen.keyPressed(new KeyEvent(Character.toUpperCase(c), 0, 0));
			screen.charTyped(new CharacterEvent(c));
		}
	}

	/** One frame of the client's open screen: every text it drew, one a line. */
	public String screenText() {
		StringBuilder text = new StringBuilder();
		for (GuiGraphicsExtractor.DrawnText drawn : frame(Minecraft.getInstance().gui.screen(), 0, 0).texts) text.append(drawn.text()).append('\n');
		return text.toString();
	}

	/** One frame of the screen with the mouse at (mouseX, mouseY). */
	public static GuiGraphicsExtractor frame(Screen screen, int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
		screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
		return graphics;
	}

	/** The last overlay (action bar) message the player got, or "" if none. */
	public String lastOverlay() {
		return player.overlayMessages.isEmpty() ? "" : player.overlayMessages.get(player.overlayMessages.size() - 1).getString();
	}

	/** Every message the player got, overlay or chat, as plain text. */
	public String allMessages() {
		StringBuilder text = new StringBuilder();
		for (Component message : player.overlayMessages) text.append(message.getString()).append('\n');
		for (Component message : player.getSystemMessages()) text.append(message.getString()).append('\n');
		return text.toString();
	}
}
