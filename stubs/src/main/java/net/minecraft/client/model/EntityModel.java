// Stand-in for the host class net.minecraft.client.model.EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** The model a living-entity renderer draws; the stand-in draws nothing. */
public abstract class EntityModel<T extends EntityRenderState> {}
