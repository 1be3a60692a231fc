// Stand-in for the host class com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

/** A stack of transforms: each push copies the current pose, each pop restores the one before. */
public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		poses.push(new Pose(new Matrix4f(last().pose())));
	}

	public void popPose() {
		if (poses.size() == 1) {
			throw new IllegalStateException("popPose without a matching pushPose");
		}
		poses.pop();
	}

	public void translate(float x, float y, float z) {
		last().pose().translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
	}

	public void rotate(Quaternionfc rotation) {
		last().pose().rotate(rotation);
	}

	/** The current pose. */
	public Pose last() {
		return poses.peek();
	}

	/** True when every push was popped again. */
	public boolean isEmpty() {
		return poses.size() == 1;
	}

	/** One entry of the stack: its transform matrix. */
	public static final class Pose {
		private final Matrix4f pose;

		Pose(Matrix4f pose) {
			this.pose = pose;
		}

		public Matrix4f pose() {
			return pose;
		}
	}
}
