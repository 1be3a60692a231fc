// Stand-in for the host class com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

/**
 * The game window: nothing is shown, but it has a native handle, a size in pixels and a GUI scale,
 * so screens and HUDs get the scaled size the game would give them.
 */
public class Window {
	private static long nextHandle = 0x1000L;

	private final long handle;
	private final int width;
	private final int height;
	private final int guiScale;

	/** Plumbing: a window of width x height pixels drawn at the GUI scale. */
	public Window(int width, int height, int guiScale) {
		this.handle = nextHandle++;
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	/** The native window handle, as input callbacks name their window. */
	public long handle() {
		return handle;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil((double) width / guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil((double) height / guiScale);
	}

	/** Plumbing: pixels per GUI unit. */
	public int getGuiScale() {
		return guiScale;
	}
}
