// Stand-in for the host class net.minecraft.ChatFormatting.
package net.minecraft;

/** Text colours with their legacy code and RGB value. */
public enum ChatFormatting {
	DARK_GREEN('2', 0x00AA00),
	DARK_AQUA('3', 0x00AAAA),
	DARK_RED('4', 0xAA0000),
	DARK_PURPLE('5', 0xAA00AA),
	GOLD('6', 0xFFAA00),
	GRAY('7', 0xAAAAAA),
	DARK_GRAY('8', 0x555555),
	GREEN('a', 0x55FF55),
	AQUA('b', 0x55FFFF),
	RED('c', 0xFF5555),
	LIGHT_PURPLE('d', 0xFF55FF),
	YELLOW('e', 0xFFFF55),
	WHITE('f', 0xFFFFFF);

	private final char code;
	private final int color;

	ChatFormatting(char code, int color) {
		this.code = code;
		this.color = color;
	}

	/** The RGB colour. */
	public Integer getColor() {
		return color;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
