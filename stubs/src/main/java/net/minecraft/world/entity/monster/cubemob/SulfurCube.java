// Stand-in for the host class net.minecraft.world.entity.monster.cubemob.SulfurCube.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A cube that hurts what it touches and splits like the others; it declares both steps itself. */
public class SulfurCube extends AbstractCubeMob {
	public SulfurCube(EntityType<? extends SulfurCube> type, Level level) {
		super(type, level);
	}

	@Override
	protected boolean canDealDamage() {
		return super.canDealDamage();
	}

	@Override
	protected void setUpSplitCube(AbstractCubeMob child, int count, float offsetX, float offsetZ) {
		super.setUpSplitCube(child, count, offsetX, offsetZ);
	}
}
