// Stand-in for the host class net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A living entity: attributes (all registered attributes, at their defaults until a subclass
 * sets a base value), health, effects, equipment, damage and death, movement input and the living
 * tick (effects, AI on the server, then movement with gravity and ground friction).
 */
public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	protected Brain<?> brain = new Brain<>();
	public final WalkAnimationState walkAnimation = new WalkAnimationState();

	private float health;
	private float knownMaxHealth;
	private float absorptionAmount;
	protected boolean dead;
	public int deathTime;
	public int hurtTime;
	private boolean skipDropExperience;

	public float xxa;
	public float yya;
	public float zza;
	protected boolean jumping;
	public float yBodyRot;
	public float yHeadRot;

	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private LivingEntity lastHurtMob;
	private int lastHurtMobTimestamp;
	private Player lastHurtByPlayer;
	private int lastHurtByPlayerTime;
	private float lastHurt;

	public boolean swinging;
	public InteractionHand swingingArm;
	public int swingTime;
	private InteractionHand usedItemHand;
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemRemaining;

	public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(this::onAttributeUpdated);
		// The game gives each type only the attributes its default supplier lists; here every
		// registered attribute is present on every living entity.
		for (Holder<Attribute> attribute : Attributes.all()) {
			attributes.register(attribute);
		}
		this.health = getMaxHealth();
		this.knownMaxHealth = health;
	}

	// ---- attributes ----

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.getInstance(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return attributes.getValue(attribute);
	}

	protected void onAttributeUpdated(AttributeInstance instance) {
		Attribute attribute = instance.getAttribute().value();
		if (attribute == Attributes.MAX_HEALTH.value()) {
			// A new entity that has not ticked yet and is at full health stays at full health.
			if (tickCount == 0 && health >= knownMaxHealth) {
				health = getMaxHealth();
			}
			if (health > getMaxHealth()) {
				health = getMaxHealth();
			}
			knownMaxHealth = getMaxHealth();
		} else if (attribute == Attributes.SCALE.value()) {
			refreshDimensions();
		}
	}

	public float getScale() {
		return sanitizeScale((float) getAttributeValue(Attributes.SCALE));
	}

	protected float sanitizeScale(float scale) {
		return scale;
	}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return getDefaultDimensions(pose).scale(getScale());
	}

	protected EntityDimensions getDefaultDimensions(Pose pose) {
		return getType().getDimensions();
	}

	// ---- health ----

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		if (getHealth() > 0.0F) {
			setHealth(getHealth() + amount);
		}
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0.0F;
	}

	public float getAbsorptionAmount() {
		return absorptionAmount;
	}

	public void setAbsorptionAmount(float amount) {
		this.absorptionAmount = Math.max(0.0F, amount);
	}

	public boolean isBaby() {
		return false;
	}

	// ---- effects ----

	public boolean addEffect(MobEffectInstance instance) {
		return addEffect(instance, null);
	}

	public boolean addEffect(MobEffectInstance instance, Entity source) {
		MobEffect effect = instance.getEffect().value();
		MobEffectInstance current = activeEffects.get(effect);
		boolean changed;
		if (current == null) {
			// No effect adds attribute modifiers here, as the game's speed or strength effects do;
			// absorption is the only one with an action on being added.
			activeEffects.put(effect, new MobEffectInstance(instance));
			changed = true;
		} else {
			changed = current.update(instance);
		}
		if (changed && effect == MobEffects.ABSORPTION.value()) {
			MobEffectInstance now = activeEffects.get(effect);
			setAbsorptionAmount(Math.max(getAbsorptionAmount(), 4.0F * (now.getAmplifier() + 1)));
		}
		return changed;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return activeEffects.containsKey(effect.value());
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return activeEffects.get(effect.value());
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance removed = activeEffects.remove(effect.value());
		if (removed != null) {
			onEffectRemoved(removed);
			return true;
		}
		return false;
	}

	private void onEffectRemoved(MobEffectInstance instance) {
		if (instance.getEffect().value() == MobEffects.ABSORPTION.value()) {
			setAbsorptionAmount(0.0F);
		}
	}

	/**
	 * Applies what the effects do this tick (regeneration heals, poison and wither hurt, levitation
	 * lifts), then counts their durations down and drops the ones that ran out.
	 */
	protected void tickEffects() {
		if (!(level() instanceof ServerLevel serverLevel)) {
			return;
		}
		for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
			if (!isAlive()) {
				return;
			}
			MobEffect effect = instance.getEffect().value();
			int amplifier = instance.getAmplifier();
			if (effect == MobEffects.REGENERATION.value()) {
				if (tickCount % Math.max(1, 50 >> amplifier) == 0 && getHealth() < getMaxHealth()) {
					heal(1.0F);
				}
			} else if (effect == MobEffects.POISON.value()) {
				if (tickCount % Math.max(1, 25 >> amplifier) == 0 && getHealth() > 1.0F) {
					hurtServer(serverLevel, damageSources().magic(), 1.0F);
				}
			} else if (effect == MobEffects.WITHER.value()) {
				if (tickCount % Math.max(1, 40 >> amplifier) == 0) {
					hurtServer(serverLevel, damageSources().wither(), 1.0F);
				}
			} else if (effect == MobEffects.LEVITATION.value()) {
				Vec3 motion = getDeltaMovement();
				setDeltaMovement(motion.x, motion.y + (0.05D * (amplifier + 1) - motion.y) * 0.2D, motion.z);
			}
			if (activeEffects.get(effect) == instance && !instance.tickDown()) {
				activeEffects.remove(effect);
				onEffectRemoved(instance);
			}
		}
	}

	// ---- equipment and hands ----

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			equipment.remove(slot);
		} else {
			equipment.put(slot, stack);
		}
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (!stack.isEmpty() && !isUsingItem()) {
			useItem = stack;
			useItemRemaining = stack.getUseDuration(this);
			usedItemHand = hand;
		}
	}

	/** The ticks left before the item in use runs out. */
	public int getUseItemRemainingTicks() {
		return useItemRemaining;
	}

	/**
	 * Each tick while an item is in use: the use stops when the hand no longer holds that item, and
	 * otherwise counts down; at zero it is over (the stand-in's items have nothing to finish).
	 */
	protected void updatingUsingItem() {
		if (!isUsingItem()) {
			return;
		}
		ItemStack held = getItemInHand(getUsedItemHand());
		if (!ItemStack.isSameItem(held, useItem)) {
			stopUsingItem();
			return;
		}
		useItem = held;
		if (--useItemRemaining <= 0) {
			stopUsingItem();
		}
	}

	/** Letting go of the use key: the item in use is told how many ticks were left, then the use stops. */
	public void releaseUsingItem() {
		if (isUsingItem()) {
			useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
		}
		stopUsingItem();
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public InteractionHand getUsedItemHand() {
		return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand;
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
		usedItemHand = null;
	}

	public void swing(InteractionHand hand) {
		swinging = true;
		swingTime = 0;
		swingingArm = hand;
	}

	public void swing(InteractionHand hand, SwingAnimation animation) {
		swing(hand);
	}

	// ---- movement input and rotation ----

	public void setXxa(float xxa) {
		this.xxa = xxa;
	}

	public void setYya(float yya) {
		this.yya = yya;
	}

	public void setZza(float zza) {
		this.zza = zza;
	}

	@Override
	public float getYHeadRot() {
		return yHeadRot;
	}

	@Override
	public void setYHeadRot(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	@Override
	public void setYBodyRot(float yBodyRot) {
		this.yBodyRot = yBodyRot;
	}

	@Override
	public boolean isPushable() {
		return isAlive() && !isSpectator();
	}

	// ---- who hurt whom ----

	public LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public void setLastHurtByMob(LivingEntity attacker) {
		this.lastHurtByMob = attacker;
		this.lastHurtByMobTimestamp = tickCount;
	}

	public LivingEntity getLastHurtMob() {
		return lastHurtMob;
	}

	public void setLastHurtMob(Entity target) {
		this.lastHurtMob = target instanceof LivingEntity living ? living : null;
		this.lastHurtMobTimestamp = tickCount;
	}

	public Player getLastHurtByPlayer() {
		return lastHurtByPlayer;
	}

	// ---- damage and death ----

	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		// Always false in this stub; the game refuses damage to an entity flagged invulnerable
		// unless the damage type bypasses that.
		return false;
	}

	/**
	 * Applies damage: fire is ignored with fire resistance, a hit during the hurt cooldown deals only
	 * what it exceeds the last hit by, resistance lowers the amount,
	 * absorption takes it first; the attacker is remembered; at zero health the entity dies.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isRemoved() || dead || isDeadOrDying() || isInvulnerableTo(level, source)) {
			return false;
		}
		if (source.isFire() && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) {
			return false;
		}
		amount = Math.max(0.0F, amount);
		// In the first half of the 20-tick hurt cooldown a hit deals only what it exceeds the last hit by.
		if (invulnerableTime > 10) {
			if (amount <= lastHurt) {
				return false;
			}
			float exceeding = amount - lastHurt;
			lastHurt = amount;
			amount = exceeding;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
		}
		MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
		if (resistance != null) {
			amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
		}
		// Armor, protection enchantments, shield blocking and knockback are not applied here,
		// unlike the game; only resistance and absorption lower the amount.
		float absorbed = Math.min(getAbsorptionAmount(), amount);
		setAbsorptionAmount(getAbsorptionAmount() - absorbed);
		amount -= absorbed;
		Entity attacker = source.getEntity();
		if (attacker instanceof LivingEntity living && attacker != this) {
			setLastHurtByMob(living);
			living.setLastHurtMob(this);
		}
		if (attacker instanceof Player player) {
			lastHurtByPlayer = player;
			lastHurtByPlayerTime = tickCount;
		}
		hurtTime = 10;
		if (amount > 0.0F) {
			setHealth(getHealth() - amount);
		}
		if (isDeadOrDying()) {
			die(source);
		}
		return true;
	}

	/** Death: a player who killed it is credited, the loot drops on the server, and the entity is removed (players stay). */
	public void die(DamageSource source) {
		if (isRemoved() || dead) {
			return;
		}
		dead = true;
		if (source.getEntity() instanceof ServerPlayer killer) {
			killer.awardKillScore(this, source);
		}
		if (level() instanceof ServerLevel serverLevel) {
			dropAllDeathLoot(serverLevel, source);
		}
		setPose(Pose.DYING);
		if (!(this instanceof Player)) {
			// The game leaves the body for a 20-tick death animation before removing it; here a
			// non-player goes at once.
			remove(RemovalReason.KILLED);
		}
	}

	/** Drops experience when a player hurt the entity within the last 100 ticks. */
	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		// Only experience drops in this stub; the game also drops the loot table's items and the
		// equipment.
		boolean byPlayer = lastHurtByPlayer != null && tickCount - lastHurtByPlayerTime <= 100;
		if (!skipDropExperience && byPlayer) {
			int reward = getBaseExperienceReward(level);
			if (reward > 0) {
				ExperienceOrb.award(level, position(), reward);
			}
		}
	}

	protected int getBaseExperienceReward(ServerLevel level) {
		return 0;
	}

	public void skipDropExperience() {
		this.skipDropExperience = true;
	}

	// ---- ticking ----

	public Brain<?> getBrain() {
		return brain;
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
			lastHurtByMob = null;
		}
		if (lastHurtMob != null && (!lastHurtMob.isAlive() || tickCount - lastHurtMobTimestamp > 100)) {
			lastHurtMob = null;
		}
		if (hurtTime > 0) {
			hurtTime--;
		}
		if (invulnerableTime > 0) {
			invulnerableTime--;
		}
		// A swing always lasts 6 ticks here; the game lengthens or shortens it with mining fatigue
		// and haste.
		if (swinging && ++swingTime >= 6) {
			swinging = false;
			swingTime = 0;
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (isRemoved()) {
			return;
		}
		if (!level().isClientSide()) {
			tickEffects();
			if (isRemoved()) {
				return;
			}
		}
		updatingUsingItem();
		double oldX = getX();
		double oldZ = getZ();
		aiStep();
		double dx = getX() - oldX;
		double dz = getZ() - oldZ;
		walkAnimation.update((float) Math.min(1.0D, Math.sqrt(dx * dx + dz * dz) * 4.0D), 0.4F);
		if (isDeadOrDying()) {
			deathTime++;
		}
	}

	/** The living step: the AI on the server, then movement and pushing neighbours. */
	public void aiStep() {
		if (!level().isClientSide()) {
			brain.forgetExpired();
			serverAiStep();
		}
		if (!isPassenger()) {
			travel();
		}
		pushEntities();
	}

	protected void serverAiStep() {
	}

	/** Applies the motion, then gravity and friction. */
	protected void travel() {
		Vec3 motion = getDeltaMovement();
		moveBy(motion.x, motion.y, motion.z);
		double my = motion.y;
		if (onGround() && my < 0.0D) {
			my = 0.0D;
		}
		if (!isNoGravity()) {
			my -= 0.08D;
		}
		// Ground friction is fixed at 0.6 × 0.91 = 0.546 here, while the game takes the
		// slipperiness of the block below (ice is slicker). The game also turns the xxa/zza input
		// and movement speed into motion, which this stub never does.
		double friction = onGround() ? 0.546D : 0.91D;
		double mx = motion.x * friction;
		double mz = motion.z * friction;
		my *= 0.98D;
		if (Math.abs(mx) < 0.003D) {
			mx = 0.0D;
		}
		if (Math.abs(mz) < 0.003D) {
			mz = 0.0D;
		}
		setDeltaMovement(mx, my, mz);
	}

	protected void pushEntities() {
		if (level().isClientSide() || !isPushable()) {
			return;
		}
		List<Entity> touching = level().getEntitiesOfClass(Entity.class, getBoundingBox(), entity -> entity != this && entity.isPushable());
		for (Entity entity : touching) {
			entity.push(this);
		}
	}

	// ---- saving ----

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putFloat("Health", getHealth());
		output.putFloat("AbsorptionAmount", getAbsorptionAmount());
		ValueOutput attributeData = output.child("attributes");
		for (AttributeInstance instance : attributes.getInstances()) {
			Identifier id = BuiltInRegistries.ATTRIBUTE.getKey(instance.getAttribute().value());
			if (id != null) {
				attributeData.putDouble(id.toString(), instance.getBaseValue());
			}
		}
		if (!activeEffects.isEmpty()) {
			ValueOutput effects = output.child("active_effects");
			for (MobEffectInstance instance : activeEffects.values()) {
				Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value());
				if (id == null) {
					continue;
				}
				ValueOutput effect = effects.child(id.toString());
				effect.putInt("duration", instance.getDuration());
				effect.putInt("amplifier", instance.getAmplifier());
				effect.putBoolean("ambient", instance.isAmbient());
				effect.putBoolean("show_particles", instance.isVisible());
				effect.putBoolean("show_icon", instance.showIcon());
			}
		}
		saveEquipment(output);
	}

	/** Writes the equipment slots; players keep theirs in the inventory instead. */
	protected void saveEquipment(ValueOutput output) {
		ValueOutput slots = output.child("equipment");
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			if (!stack.isEmpty()) {
				saveStack(slots.child(slot.getName()), stack);
			}
		}
	}

	protected void loadEquipment(ValueInput input) {
		Optional<ValueInput> slots = input.child("equipment");
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			Optional<ValueInput> saved = slots.isPresent() ? slots.get().child(slot.getName()) : Optional.empty();
			setItemSlot(slot, saved.map(Entity::loadStack).orElse(ItemStack.EMPTY));
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		Optional<ValueInput> attributeData = input.child("attributes");
		if (attributeData.isPresent()) {
			for (AttributeInstance instance : attributes.getInstances()) {
				Identifier id = BuiltInRegistries.ATTRIBUTE.getKey(instance.getAttribute().value());
				if (id != null) {
					instance.setBaseValue(attributeData.get().getDoubleOr(id.toString(), instance.getBaseValue()));
				}
			}
		}
		setHealth(input.getFloatOr("Health", getMaxHealth()));
		setAbsorptionAmount(input.getFloatOr("AbsorptionAmount", 0.0F));
		activeEffects.clear();
		Optional<ValueInput> effects = input.child("active_effects");
		if (effects.isPresent()) {
			for (Map.Entry<Identifier, MobEffect> entry : registeredEffects()) {
				Optional<ValueInput> saved = effects.get().child(entry.getKey().toString());
				if (saved.isPresent()) {
					ValueInput data = saved.get();
					Holder<MobEffect> holder = BuiltInRegistries.MOB_EFFECT.get(entry.getKey()).orElseThrow();
					activeEffects.put(entry.getValue(), new MobEffectInstance(holder, data.getIntOr("duration", 0), data.getIntOr("amplifier", 0),
							data.getBooleanOr("ambient", false), data.getBooleanOr("show_particles", true), data.getBooleanOr("show_icon", true)));
				}
			}
		}
		loadEquipment(input);
	}

	private static List<Map.Entry<Identifier, MobEffect>> registeredEffects() {
		List<Map.Entry<Identifier, MobEffect>> result = new ArrayList<>();
		for (MobEffect effect : BuiltInRegistries.MOB_EFFECT) {
			result.add(Map.entry(BuiltInRegistries.MOB_EFFECT.getKey(effect), effect));
		}
		return result;
	}
}
