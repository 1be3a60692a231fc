// Stand-in for the host class net.minecraft.world.entity.monster.cubemob.AbstractCubeMob.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A cube of a given size (its box scales with it; saved as "Size"). Cubes above size 1 hurt the target they touch
 * (once a second), and when one above size 1 dies it splits into 2 to 4 cubes of half its size.
 */
public abstract class AbstractCubeMob extends Mob {
	private int size = 1;
	private int touchCooldown;

	public AbstractCubeMob(EntityType<? extends AbstractCubeMob> type, Level level) {
		super(type, level);
		setSize(1, true);
	}

	public int getSize() {
		return size;
	}

	/** Size n gives n x n health and n attack damage. */
	public void setSize(int size, boolean resetHealth) {
		this.size = Math.max(1, Math.min(127, size));
		refreshDimensions();
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(this.size * this.size);
		getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(this.size);
		if (resetHealth) {
			setHealth(getMaxHealth());
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("Size", size - 1);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		setSize(input.getIntOr("Size", 0) + 1, false);
	}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return super.getDimensions(pose).scale(size);
	}

	protected boolean canDealDamage() {
		return size > 1;
	}

	/** Sets a freshly made split child up: half the size, placed at the given offset from this cube. */
	protected void setUpSplitCube(AbstractCubeMob child, int count, float offsetX, float offsetZ) {
		child.setSize(Math.max(1, size / 2), true);
		child.snapTo(getX() + offsetX, getY() + 0.5D, getZ() + offsetZ, getRandom().nextFloat() * 360.0F, 0.0F);
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		if (touchCooldown > 0) touchCooldown--;
		LivingEntity target = getTarget();
		if (touchCooldown == 0 && target != null && target.isAlive()
				&& getBoundingBox().inflate(0.2D).intersects(target.getBoundingBox()) && canDealDamage()) {
			touchCooldown = 20;
			doHurtTarget(level, target);
		}
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (size > 1 && isDeadOrDying() && level() instanceof ServerLevel server) {
			float half = getBbWidth() / 2.0F;
			int count = 2 + getRandom().nextInt(3);
			for (int i = 0; i < count; i++) {
				Entity created = getType().create(server, EntitySpawnReason.MOB_SUMMONED);
				if (created instanceof AbstractCubeMob child) {
					setUpSplitCube(child, count, ((i % 2) - 0.5F) * half, ((i / 2) - 0.5F) * half);
					server.addFreshEntity(child);
				}
			}
		}
		super.remove(reason);
	}
}
