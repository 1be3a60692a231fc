// Stand-in for the host class net.minecraft.world.entity.WalkAnimationState.
package net.minecraft.world.entity;

/** How fast and how far the limbs have swung, updated from the distance moved each tick. */
public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;

	public void update(float targetSpeed, float factor) {
		speedOld = speed;
		speed += (targetSpeed - speed) * factor;
		position += speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float speed() {
		return speed;
	}

}
