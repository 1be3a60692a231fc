// Stand-in for the host class net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A plain monospace font: every character is 6 pixels wide. */
public class Font {
	private static final int CHAR_WIDTH = 6;

	public int width(String text) {
		return text.codePointCount(0, text.length()) * CHAR_WIDTH;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	/** Wraps the text into lines at most maxWidth wide, breaking at spaces (or inside a too long word). */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				while (word.length() > maxChars) {
					if (!line.isEmpty()) {
						addLine(lines, line);
					}
					line.append(word, 0, maxChars);
					addLine(lines, line);
					word = word.substring(maxChars);
				}
				if (!line.isEmpty() && line.length() + 1 + word.length() > maxChars) {
					addLine(lines, line);
				}
				if (!line.isEmpty()) {
					line.append(' ');
				}
				line.append(word);
			}
			addLine(lines, line);
		}
		return lines;
	}

	private static void addLine(List<FormattedCharSequence> lines, StringBuilder line) {
		String text = line.toString();
		lines.add(() -> text);
		line.setLength(0);
	}
}
