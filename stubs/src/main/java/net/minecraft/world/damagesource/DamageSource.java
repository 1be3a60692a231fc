// Stand-in for the host class net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * What caused damage: a message id naming the kind of damage, the entity that dealt it directly
 * (a mob, or a projectile) and the entity responsible (the shooter or the mob itself).
 */
public class DamageSource {
	private final String msgId;
	private final Entity directEntity;
	private final Entity causingEntity;

	public DamageSource(String msgId) {
		this(msgId, null, null);
	}

	public DamageSource(String msgId, Entity entity) {
		this(msgId, entity, entity);
	}

	public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
		this.msgId = msgId;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public String getMsgId() {
		return msgId;
	}

	public Entity getDirectEntity() {
		return directEntity;
	}

	public Entity getEntity() {
		return causingEntity;
	}

	public boolean isDirect() {
		return directEntity == causingEntity;
	}

	/** Fire and lava kinds of damage, which fire resistance blocks. */
	public boolean isFire() {
		return msgId.equals("onFire") || msgId.equals("inFire") || msgId.equals("lava") || msgId.equals("hotFloor") || msgId.equals("fireball");
	}

	@Override
	public String toString() {
		return "DamageSource (" + msgId + ")";
	}
}
