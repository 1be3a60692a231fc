// Stand-in for the host class net.minecraft.world.entity.monster.zombie.ZombifiedPiglin.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

/**
 * Being hurt alerts no nearby zombified piglins here, unlike the game.
 */
public class ZombifiedPiglin extends Zombie implements NeutralMob {
	public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
		super(type, level);
	}

	@Override
	protected boolean convertsInWater() {
		return false;
	}
}
