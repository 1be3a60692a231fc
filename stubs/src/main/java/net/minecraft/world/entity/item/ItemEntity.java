// Stand-in for the host class net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A stack lying in the world. It falls to the ground, a player touching it picks it up once the
 * pickup delay is over (what does not fit stays), and it vanishes after 6000 ticks.
 */
public class ItemEntity extends Entity {
	private static final int INFINITE_PICKUP_DELAY = 32767;
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityTypes.ITEM, level);
		setPos(x, y, z);
		setItem(stack);
		setDeltaMovement(random.nextDouble() * 0.2D - 0.1D, 0.2D, random.nextDouble() * 0.2D - 0.1D);
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack) {
		this.item = stack == null ? ItemStack.EMPTY : stack;
	}

	public void setPickUpDelay(int ticks) {
		this.pickupDelay = ticks;
	}

	public void setDefaultPickUpDelay() {
		this.pickupDelay = 10;
	}

	@Override
	public void tick() {
		if (item.isEmpty()) {
			discard();
			return;
		}
		super.tick();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
			pickupDelay--;
		}
		Vec3 motion = getDeltaMovement();
		moveBy(motion.x, motion.y, motion.z);
		// Fixed 0.588 ground friction; the game uses the block below's friction times 0.98.
		double friction = onGround() ? 0.588D : 0.98D;
		setDeltaMovement(motion.x * friction, onGround() ? 0.0D : (motion.y - 0.04D) * 0.98D, motion.z * friction);
		if (!level().isClientSide() && ++age >= 6000) {
			discard();
		}
	}

	@Override
	public void playerTouch(Player player) {
		// No owner check here; the game lets only the stack's target, if set, pick it up.
		if (level().isClientSide() || isRemoved() || pickupDelay > 0 || item.isEmpty()) {
			return;
		}
		player.getInventory().add(item);
		if (item.isEmpty()) {
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		// Health, owner and thrower go unsaved, unlike the game.
		output.putInt("Age", age);
		output.putInt("PickupDelay", pickupDelay);
		saveStack(output.child("Item"), item);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		age = input.getIntOr("Age", 0);
		pickupDelay = input.getIntOr("PickupDelay", 0);
		Optional<ValueInput> saved = input.child("Item");
		setItem(saved.map(Entity::loadStack).orElse(ItemStack.EMPTY));
	}
}
