// Stand-in for the host class net.minecraft.world.entity.animal.chicken.Chicken.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** An adult lays an egg (an item entity) when its countdown runs out, then waits 6000-12000 ticks. */
public class Chicken extends Animal {
	public int eggTime;

	public Chicken(EntityType<? extends Chicken> type, Level level) {
		super(type, level);
		eggTime = getRandom().nextInt(6000) + 6000;
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (!level().isClientSide() && isAlive() && !isBaby() && --eggTime <= 0) {
			level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), new ItemStack(Items.EGG)));
			eggTime = getRandom().nextInt(6000) + 6000;
		}
	}
}
