// Stand-in for the host class net.minecraft.world.entity.monster.zombie.Zombie.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** Converts (to a drowned) after 900 ticks in a row under water, if its kind converts at all. */
public class Zombie extends Monster {
	private static final int CONVERSION_TICKS = 900;
	private int inWaterTime;

	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	protected boolean convertsInWater() {
		return true;
	}

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel server && isAlive() && !isRemoved()) {
			if (convertsInWater() && isUnderWater()) {
				if (++inWaterTime >= CONVERSION_TICKS) {
					doUnderWaterConversion(server);
				}
			} else {
				inWaterTime = 0;
			}
		}
	}

	protected void doUnderWaterConversion(ServerLevel level) {
		convertInto(level, EntityTypes.DROWNED);
	}

	/** Replaces this zombie with a new one of the given type at the same place and rotation. */
	protected void convertInto(ServerLevel level, EntityType<? extends Zombie> type) {
		Zombie converted = type.create(level, EntitySpawnReason.MOB_SUMMONED);
		if (converted != null) {
			converted.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
			level.addFreshEntity(converted);
			discard();
		}
	}
}
