// Stand-in for the host class net.minecraft.client.renderer.entity.state.LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot;
	/** Head yaw relative to the body. */
	public float yRot;
	public float xRot;
	public float scale = 1.0F;
	public boolean isBaby;
	public boolean isInvisibleToPlayer;
}
