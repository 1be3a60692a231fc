// Stand-in for the host class net.minecraft.client.input.CharacterEvent.
package net.minecraft.client.input;

/** A typed character (its Unicode code point), as a screen receives it while text is typed. */
public record CharacterEvent(int codepoint) {
}
