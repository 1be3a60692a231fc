// Stand-in for the host class net.minecraft.client.renderer.state.CameraRenderState.
package net.minecraft.client.renderer.state;

/** What a frame's camera looks like; nothing the stand-in draws reads it. */
public class CameraRenderState {}
