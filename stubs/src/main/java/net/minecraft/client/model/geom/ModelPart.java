// Stand-in for the host class net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/** A part of a model: a pivot (in pixels, 16 to a block) and a rotation (radians) about it. */
public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;

	public ModelPart(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Moves the pose to this part's pivot and turns it by the part's rotation. */
	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
			poseStack.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
	}
}
