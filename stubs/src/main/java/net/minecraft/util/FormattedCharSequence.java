// Stand-in for the host class net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

/** One line of text as the font lays it out (e.g. a line of Font.split). */
public interface FormattedCharSequence {
	/** The plain characters of the line (stand-in plumbing: what the GUI graphics record). */
	String plainText();
}
