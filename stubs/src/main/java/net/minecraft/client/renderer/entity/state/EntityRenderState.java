// Stand-in for the host class net.minecraft.client.renderer.entity.state.EntityRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

/** What a renderer needs of an entity for one frame, copied from it before drawing. */
public class EntityRenderState {
	public EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public float boundingBoxWidth;
	public float boundingBoxHeight;
	public boolean isInvisible;
	/** Packed block and sky light the entity is drawn with. */
	public int lightCoords;
	public Component nameTag;
}
