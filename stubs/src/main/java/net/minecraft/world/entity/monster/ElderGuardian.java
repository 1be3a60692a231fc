// Stand-in for the host class net.minecraft.world.entity.monster.ElderGuardian.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly; the game's extends Guardian.
 */
public class ElderGuardian extends Monster {
	public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
		super(type, level);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(80.0D);
		setHealth(getMaxHealth());
	}
}
