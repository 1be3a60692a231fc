// Stand-in for the host class net.minecraft.client.Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import org.lwjgl.glfw.GLFW;

/** The client's settings: here, the key mappings with their default keys. */
public class Options {
	public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_W, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_A, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_S, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_D, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_SPACE, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_LEFT_SHIFT, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_LEFT_CONTROL, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
	/** Every mapping: the game's own, then those mods registered through KeyMappingHelper. */
	public final KeyMapping[] keyMappings;

	/**
	 * Takes no arguments and loads no saved bindings, unlike the game's Options, which reads its
	 * options file.
	 */
	public Options() {
		// Only nine of the game's mappings exist here; the game also has chat, inventory and
		// hotbar keys.
		List<KeyMapping> all = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyAttack, keyUse));
		all.addAll(KeyMappingHelper.registeredKeyMappings());
		keyMappings = all.toArray(new KeyMapping[0]);
	}
}
