// Stand-in for the host class net.minecraft.world.entity.animal.equine.Horse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
	public Horse(EntityType<? extends Horse> type, Level level) {
		super(type, level);
	}
}
