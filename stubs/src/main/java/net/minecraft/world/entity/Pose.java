// Stand-in for the host class net.minecraft.world.entity.Pose.
package net.minecraft.world.entity;

public enum Pose {
	STANDING,
	CROUCHING,
	DYING
}
