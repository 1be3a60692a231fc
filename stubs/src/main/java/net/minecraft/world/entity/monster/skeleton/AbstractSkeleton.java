// Stand-in for the host class net.minecraft.world.entity.monster.skeleton.AbstractSkeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/** A bow archer: shoots an arrow at its target every 40 ticks while in range. */
public abstract class AbstractSkeleton extends Monster {
	public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
		super(type, level);
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		LivingEntity target = dueRangedTarget();
		if (target != null) {
			performRangedAttack(target, 1.0F);
		}
	}

	public void performRangedAttack(LivingEntity target, float power) {
		shootArrowAt(target, 1.6F);
	}
}
