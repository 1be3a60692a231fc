// Stand-in for the host class net.minecraft.world.entity.animal.fish.AbstractFish.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Lacks the game's swimming and flopping.
 */
public abstract class AbstractFish extends PathfinderMob {
	public AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
		super(type, level);
	}
}
