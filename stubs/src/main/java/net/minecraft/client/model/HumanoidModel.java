// Stand-in for the host class net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {}
