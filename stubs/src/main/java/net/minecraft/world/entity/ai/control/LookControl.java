// Stand-in for the host class net.minecraft.world.entity.ai.control.LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head toward a wanted point, at most the given degrees per tick. */
public class LookControl {
	protected final Mob mob;
	private boolean hasWanted;
	private double wantedX;
	private double wantedY;
	private double wantedZ;
	private float yMaxRotSpeed;
	private float xMaxRotAngle;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
	}

	public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.yMaxRotSpeed = yMaxRotSpeed;
		this.xMaxRotAngle = xMaxRotAngle;
		this.hasWanted = true;
	}

	public void tick() {
		// With no wanted point nothing turns here, whereas the game turns the head back toward the
		// body and keeps it within the body's rotation limit.
		if (!hasWanted) {
			return;
		}
		hasWanted = false;
		double dx = wantedX - mob.getX();
		double dy = wantedY - mob.getEyeY();
		double dz = wantedZ - mob.getZ();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		if (horizontal > 1.0E-5D) {
			float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
			mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), yaw, yMaxRotSpeed));
		}
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
		mob.setXRot(rotateTowards(mob.getXRot(), pitch, xMaxRotAngle));
	}

	private static float rotateTowards(float from, float to, float maxDelta) {
		float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
		return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
	}
}
