// Stand-in for the host class net.minecraft.world.entity.boss.enderdragon.EnderDragonPart.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;

/** One hitbox of the ender dragon (head, neck, body, tail, wings); damage to it goes to the dragon. */
public class EnderDragonPart extends Entity {
	public final EnderDragon parentMob;
	public final String name;
	private final EntityDimensions size;

	public EnderDragonPart(EnderDragon parentMob, String name, float width, float height) {
		super(parentMob.getType(), parentMob.level());
		this.parentMob = parentMob;
		this.name = name;
		this.size = EntityDimensions.scalable(width, height);
		refreshDimensions();
	}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return size;
	}

	/** Hits on the head count in full, on other parts a quarter (plus up to 1), as the game does. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		float dealt = name.equals("head") ? amount : amount / 4.0F + Math.min(amount, 1.0F);
		return parentMob.hurtServer(level, source, dealt);
	}
}
