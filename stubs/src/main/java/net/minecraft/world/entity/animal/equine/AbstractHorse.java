// Stand-in for the host class net.minecraft.world.entity.animal.equine.AbstractHorse.
package net.minecraft.world.entity.animal.equine;

import java.util.UUID;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Tamed state and owner of a horse-like animal. */
public abstract class AbstractHorse extends Animal implements OwnableEntity {
	private boolean tamed;
	private UUID ownerUUID;

	public AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
		super(type, level);
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}

	@Override
	public EntityReference<LivingEntity> getOwnerReference() {
		return ownerUUID == null ? null : EntityReference.of(ownerUUID);
	}

	public void setOwner(LivingEntity owner) {
		ownerUUID = owner == null ? null : owner.getUUID();
	}

	/**
	 * Only sets owner and tamed here; the game also triggers the tame-animal criterion for server
	 * players.
	 */
	public boolean tameWithName(Player player) {
		setOwner(player);
		setTamed(true);
		return true;
	}
}
