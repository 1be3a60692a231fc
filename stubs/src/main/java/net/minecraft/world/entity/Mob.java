// Stand-in for the host class net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A mob: goals, a target, navigation that walks straight toward its destination, a look
 * control, persistence and despawning, melee attacks and ambient sounds.
 */
public abstract class Mob extends LivingEntity {
	/** Goals the mob runs by priority (lower runs first). */
	public final GoalSelector goalSelector = new GoalSelector();
	/** Goals that pick the mob's target. */
	public final GoalSelector targetSelector = new GoalSelector();
	protected PathNavigation navigation;
	protected LookControl lookControl;
	protected int xpReward = 5;
	private LivingEntity target;
	private boolean persistenceRequired;
	private boolean aggressive;
	private int ambientSoundTime;

	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.navigation = createNavigation(level);
		this.lookControl = new LookControl(this);
		getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.25D);
	}

	protected PathNavigation createNavigation(Level level) {
		// Returns a plain PathNavigation, unlike the game, where Mob creates a ground navigation
		// that follows computed paths.
		return new PathNavigation(this, level);
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	// ---- target ----

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}

	/** Babies exist only for ageable mobs; others ignore this. */
	public void setBaby(boolean baby) {
	}

	// ---- persistence ----

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean isPersistenceRequired() {
		return persistenceRequired;
	}

	public boolean requiresCustomPersistence() {
		return isPassenger();
	}

	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	/**
	 * Despawns the mob when it is neither persistent nor named and no player of its level is
	 * within 128 blocks (with no player online nothing despawns).
	 */
	public void checkDespawn() {
		if (isPersistenceRequired() || requiresCustomPersistence() || hasCustomName()) {
			return;
		}
		if (!(level() instanceof ServerLevel serverLevel)) {
			return;
		}
		double closest = Double.MAX_VALUE;
		for (ServerPlayer player : serverLevel.players()) {
			if (!player.isSpectator()) {
				closest = Math.min(closest, player.distanceToSqr(this));
			}
		}
		// The game takes the distance from the mob's category and also despawns idle mobs at
		// random beyond 32 blocks, whereas this stub uses a fixed 128 and has no random chance.
		if (closest != Double.MAX_VALUE && closest > 128.0D * 128.0D && removeWhenFarAway(closest)) {
			discard();
		}
	}

	// ---- ticking ----

	@Override
	public void tick() {
		if (!level().isClientSide()) {
			// In the game the server level calls checkDespawn for each entity, but here the mob's
			// own tick does it.
			checkDespawn();
			if (isRemoved()) {
				return;
			}
		}
		super.tick();
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && !level().isClientSide() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -getAmbientSoundInterval();
			playAmbientSound();
		}
	}

	/** The server AI: target goals, goals, navigation, the mob's own step, then looking. */
	@Override
	protected void serverAiStep() {
		// In the game a neutral mob counts its anger down from its own AI code, whereas this stub
		// does it for every NeutralMob.
		if (this instanceof NeutralMob neutral) {
			neutral.updatePersistentAnger();
		}
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		if (level() instanceof ServerLevel serverLevel) {
			customServerAiStep(serverLevel);
		}
		lookControl.tick();
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	// ---- attacking ----

	/** Melee hit with the attack damage attribute (strength and weakness applied). */
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		// The game applies strength and weakness as attack damage modifiers and adds knockback and
		// enchantment effects, whereas this stub adds the effects by hand and deals only this
		// damage.
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		MobEffectInstance strength = getEffect(MobEffects.STRENGTH);
		if (strength != null) {
			damage += 3.0F * (strength.getAmplifier() + 1);
		}
		MobEffectInstance weakness = getEffect(MobEffects.WEAKNESS);
		if (weakness != null) {
			damage = Math.max(0.0F, damage - 4.0F * (weakness.getAmplifier() + 1));
		}
		boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), damage);
		if (hurt) {
			setLastHurtMob(target);
		}
		return hurt;
	}

	@Override
	protected int getBaseExperienceReward(ServerLevel level) {
		return xpReward;
	}

	// ---- interaction ----

	/** A spawn egg of the mob's own type spawns a baby of it (server side); otherwise mobInteract. */
	@Override
	@SuppressWarnings("unchecked")
	public final InteractionResult interact(Player player, InteractionHand hand) {
		if (!isAlive()) {
			return InteractionResult.PASS;
		}
		ItemStack stack = player.getItemInHand(hand);
		if (stack.getItem() instanceof SpawnEggItem) {
			if (level() instanceof ServerLevel serverLevel) {
				Optional<Mob> baby = SpawnEggItem.spawnOffspringFromSpawnEgg(player, this, (EntityType<? extends Mob>) getType(), serverLevel, position(), stack);
				if (baby.isPresent()) {
					return InteractionResult.SUCCESS_SERVER;
				}
			} else {
				return InteractionResult.CONSUME;
			}
		}
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// ---- sounds ----

	protected SoundEvent getAmbientSound() {
		return null;
	}

	public int getAmbientSoundInterval() {
		return 80;
	}

	public void playAmbientSound() {
		SoundEvent sound = getAmbientSound();
		if (sound != null && !isSilent()) {
			level().playSound((Entity) null, blockPosition(), sound, getSoundSource(), getSoundVolume(), getVoicePitch());
		}
	}

	protected float getSoundVolume() {
		return 1.0F;
	}

	public float getVoicePitch() {
		float base = isBaby() ? 1.5F : 1.0F;
		return (random.nextFloat() - random.nextFloat()) * 0.2F + base;
	}

	// ---- saving ----

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("PersistenceRequired", persistenceRequired);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
	}
}
