// Stand-in for the host class net.minecraft.util.Mth.
package net.minecraft.util;

/** Small math helpers. */
public final class Mth {
	private Mth() {
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	/**
	 * Converts hue, saturation and value (each 0..1; hue wraps) to a packed 0xRRGGBB colour.
	 */
	public static int hsvToRgb(float hue, float saturation, float value) {
		float h = (hue - (float) Math.floor(hue)) * 6.0F;
		int sector = (int) h % 6;
		float fraction = h - (float) Math.floor(h);
		float p = value * (1.0F - saturation);
		float q = value * (1.0F - fraction * saturation);
		float t = value * (1.0F - (1.0F - fraction) * saturation);
		float r;
		float g;
		float b;
		switch (sector) {
			case 0 -> { r = value; g = t; b = p; }
			case 1 -> { r = q; g = value; b = p; }
			case 2 -> { r = p; g = value; b = t; }
			case 3 -> { r = p; g = q; b = value; }
			case 4 -> { r = t; g = p; b = value; }
			default -> { r = value; g = p; b = q; }
		}
		return (channel(r) << 16) | (channel(g) << 8) | channel(b);
	}

	private static int channel(float component) {
		return Math.max(0, Math.min(255, (int) (component * 255.0F)));
	}
}
