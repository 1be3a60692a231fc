/*
 * Getter and setter for a float scale carried by an implementing object.
 */
package de.brarirex.tameeverymob.client;

public interface EnderDragonRenderStateScale {
	float tameEveryMob$getScale();
	void tameEveryMob$setScale(float scale);
}
