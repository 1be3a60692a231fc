// Stand-in for the host class net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An animal with the game's own taming: a tame flag, an owner reference and sitting. */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
	private boolean tame;
	private boolean orderedToSit;
	private EntityReference<LivingEntity> owner;

	public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public boolean isTame() {
		return tame;
	}

	public void setTame(boolean tame, boolean applyTamingSideEffects) {
		// The second argument is ignored here, whereas in the game a true value also runs the
		// taming side effects.
		this.tame = tame;
	}

	@Override
	public EntityReference<LivingEntity> getOwnerReference() {
		return owner;
	}

	public void setOwner(LivingEntity owner) {
		this.owner = owner == null ? null : EntityReference.of(owner);
	}

	public void setOwnerReference(EntityReference<LivingEntity> owner) {
		this.owner = owner;
	}

	public void setOrderedToSit(boolean orderedToSit) {
		this.orderedToSit = orderedToSit;
	}

	/** A sitting animal does not walk anywhere. */
	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		if (orderedToSit) {
			getNavigation().stop();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		if (owner != null) {
			output.putString("Owner", owner.getUUID().toString());
		}
		output.putBoolean("Tame", tame);
		output.putBoolean("Sitting", orderedToSit);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		String savedOwner = input.getStringOr("Owner", "");
		owner = null;
		if (!savedOwner.isEmpty()) {
			try {
				owner = EntityReference.of(UUID.fromString(savedOwner));
			} catch (IllegalArgumentException ignored) {
				// no owner
			}
		}
		tame = input.getBooleanOr("Tame", false);
		orderedToSit = input.getBooleanOr("Sitting", false);
	}
}
