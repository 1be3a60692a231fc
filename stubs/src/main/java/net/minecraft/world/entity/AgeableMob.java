// Stand-in for the host class net.minecraft.world.entity.AgeableMob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A mob with an age: negative while a baby, counting up to adulthood at 0. */
public abstract class AgeableMob extends PathfinderMob {
	public static final int BABY_START_AGE = -24000;
	private int age;

	public AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}

	public void setAge(int age) {
		boolean wasBaby = isBaby();
		this.age = age;
		// Crossing between baby and adult only refreshes the size here, while the game's
		// AgeableMob also syncs the baby flag to clients and calls ageBoundaryReached.
		if (wasBaby != isBaby()) {
			refreshDimensions();
		}
	}

	@Override
	public void setBaby(boolean baby) {
		setAge(baby ? BABY_START_AGE : 0);
	}

	@Override
	public boolean isBaby() {
		return age < 0;
	}

	@Override
	protected EntityDimensions getDefaultDimensions(Pose pose) {
		EntityDimensions dimensions = super.getDefaultDimensions(pose);
		return isBaby() ? dimensions.scale(0.5F) : dimensions;
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (isAlive() && !level().isClientSide()) {
			if (age < 0) {
				setAge(age + 1);
			} else if (age > 0) {
				setAge(age - 1);
			}
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("Age", age);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setAge(input.getIntOr("Age", 0));
	}
}
