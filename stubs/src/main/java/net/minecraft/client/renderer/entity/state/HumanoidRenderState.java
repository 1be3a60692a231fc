// Stand-in for the host class net.minecraft.client.renderer.entity.state.HumanoidRenderState.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {}
