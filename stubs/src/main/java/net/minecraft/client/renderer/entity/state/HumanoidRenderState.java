// Stand-in for the host class net.minecraft.client.renderer.entity.state.HumanoidRenderState.
package net.minecraft.client.renderer.entity.state;

/** The render state of a mob drawn with a humanoid model; adds nothing the stand-in needs. */
public class HumanoidRenderState extends LivingEntityRenderState {}
