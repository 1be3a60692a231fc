/*
 * Thin wrappers around GuiGraphicsExtractor calls. Both text methods make a color fully opaque
 * when its alpha byte is zero, while drawTexture passes its arguments through unchanged.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

/** Drawing wrappers that force an opaque alpha when a color has none. */
public final class DrawTextCompat {
	private DrawTextCompat() {}

	public static void drawText(GuiGraphicsExtractor context, Font renderer,
			Component text, int x, int y, int color, boolean shadow) {
		context.text(renderer, text, x, y, visibleColor(color), shadow);
	}

	public static void drawText(GuiGraphicsExtractor context, Font renderer,
			FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		context.text(renderer, text, x, y, visibleColor(color), shadow);
	}

	public static void drawTexture(GuiGraphicsExtractor context, RenderPipeline pipeline,
			Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		context.blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight);
	}

	/**
	 * A plain RGB value such as 0xffffff has alpha 0 and becomes 0xffffffff. Any color with
	 * nonzero alpha is kept as is, even if nearly transparent.
	 */
	private static int visibleColor(int color) {
		return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
	}
}
