// Stand-in for the host class net.minecraft.client.gui.GuiGraphicsExtractor.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * The GUI drawing target of one frame. Nothing is drawn on a screen: the texts, item stacks,
 * textures, entity previews and tooltips handed to it are kept in the public lists below, at their
 * GUI position (after the pose's translation and scale), so a run can read what a screen or HUD
 * showed.
 */
public class GuiGraphicsExtractor {
	/** A text drawn at (x, y) with an ARGB colour. */
	public record DrawnText(String text, int x, int y, int color, boolean shadow) {
	}

	/** An item stack (a copy of it) drawn at (x, y). */
	public record DrawnItem(ItemStack stack, int x, int y) {
	}

	/** A texture region drawn at (x, y). */
	public record DrawnTexture(Identifier texture, int x, int y, int width, int height) {
	}

	/** An entity drawn into the box (x1, y1)-(x2, y2), as in an inventory preview. */
	public record DrawnEntity(LivingEntity entity, int x1, int y1, int x2, int y2, int scale) {
	}

	/** A tooltip queued at the mouse position. */
	public record Tooltip(List<Component> lines, int x, int y) {
	}

	public final List<DrawnText> texts = new ArrayList<>();
	public final List<DrawnItem> items = new ArrayList<>();
	public final List<DrawnTexture> textures = new ArrayList<>();
	public final List<DrawnEntity> entities = new ArrayList<>();
	public final List<Tooltip> tooltips = new ArrayList<>();

	private final int guiWidth;
	private final int guiHeight;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	/** A frame of the given GUI-scaled size. */
	public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
	}

	public int guiWidth() {
		return guiWidth;
	}

	public int guiHeight() {
		return guiHeight;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	/** Fills a rectangle with an ARGB colour (nothing to keep: the stand-in draws no pixels). */
	public void fill(int x1, int y1, int x2, int y2, int color) {
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		Vector2f at = transform(x, y);
		textures.add(new DrawnTexture(texture, Math.round(at.x), Math.round(at.y), width, height));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		Vector2f at = transform(x, y);
		texts.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), color, shadow));
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	/** Draws with a shadow, as the game's default text call does. */
	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, text.plainText(), x, y, color, shadow);
	}

	/** Draws the text (with a shadow) so that its middle is at centerX. */
	public void centeredText(Font font, Component text, int centerX, int y, int color) {
		text(font, text, centerX - font.width(text) / 2, y, color, true);
	}

	/** Draws an item stack's icon at (x, y); an empty stack draws nothing. */
	public void item(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) {
			return;
		}
		Vector2f at = transform(x, y);
		items.add(new DrawnItem(stack.copy(), Math.round(at.x), Math.round(at.y)));
	}

	/** Keeps a tooltip shown at the mouse position. */
	public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
		tooltips.add(new Tooltip(List.copyOf(lines), x, y));
	}

	/** Stand-in plumbing for InventoryScreen's entity preview. */
	public void entity(LivingEntity entity, int x1, int y1, int x2, int y2, int scale) {
		Vector2f from = transform(x1, y1);
		Vector2f to = transform(x2, y2);
		entities.add(new DrawnEntity(entity, Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), scale));
	}

	private Vector2f transform(int x, int y) {
		return pose.transformPosition(new Vector2f(x, y));
	}
}
