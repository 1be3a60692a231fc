// Stand-in for the host class net.minecraft.world.entity.monster.zombie.Husk.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;

/** Converts to a plain zombie under water. */
public class Husk extends Zombie {
	public Husk(EntityType<? extends Husk> type, Level level) {
		super(type, level);
	}

	@Override
	protected void doUnderWaterConversion(ServerLevel level) {
		convertInto(level, EntityTypes.ZOMBIE);
	}
}
