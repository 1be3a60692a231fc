// Stand-in for the host class net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A player: a name, an inventory holding the hand and armor items, abilities (creative), the
 * experience level, melee attacks, dropping items, picking up what it touches, and the messages
 * it was sent (kept in lists so a run can read what the player was told).
 */
public abstract class Player extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final List<Component> systemMessages = new ArrayList<>();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public int experienceLevel;
	public float experienceProgress;
	public int totalExperience;
	/** The player's own inventory screen, the open menu whenever no other is. */
	public final InventoryMenu inventoryMenu;
	/** The open menu (the inventory menu when no other is open). */
	public AbstractContainerMenu containerMenu;

	protected Player(EntityType<? extends Player> type, Level level, String name) {
		super(type, level);
		this.name = name;
		getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1D);
		getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0D);
		this.inventoryMenu = new InventoryMenu(inventory, this);
		this.containerMenu = inventoryMenu;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	@Override
	public String getScoreboardName() {
		return name;
	}

	public GameProfile getGameProfile() {
		return new GameProfile(getUUID(), name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isCreative() {
		return abilities.instabuild;
	}

	/** Invulnerable players, creative players and spectators take no damage. */
	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return abilities.invulnerable || isCreative() || isSpectator();
	}

	// ---- messages ----

	public void sendSystemMessage(Component message) {
		systemMessages.add(message);
	}

	/** Every chat message the player was sent, oldest first. */
	public List<Component> getSystemMessages() {
		return Collections.unmodifiableList(systemMessages);
	}

	// ---- menus ----

	/** Closes the open menu: it is told it was removed and the inventory menu is open again. */
	public void closeContainer() {
		if (containerMenu != inventoryMenu) {
			containerMenu.removed(this);
		}
		containerMenu = inventoryMenu;
	}

	// ---- items ----

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return inventory.getEquipment(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setEquipment(slot, stack);
	}

	/** Throws the stack out in front of the player as an item entity (added on the server). */
	public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3D, getZ(), stack);
		item.setPickUpDelay(40);
		if (throwRandomly) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			item.setDeltaMovement(Math.cos(angle) * 0.5D, 0.2D, Math.sin(angle) * 0.5D);
		} else {
			item.setDeltaMovement(getLookAngle().scale(0.3D).add(0.0D, 0.1D, 0.0D));
		}
		if (level() instanceof ServerLevel serverLevel) {
			serverLevel.addFreshEntity(item);
		}
		return item;
	}

	// ---- experience ----

	public void giveExperiencePoints(int points) {
		totalExperience = Math.max(0, totalExperience + points);
		experienceProgress += (float) points / getXpNeededForNextLevel();
		while (experienceProgress >= 1.0F) {
			experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
			giveExperienceLevels(1);
			experienceProgress /= getXpNeededForNextLevel();
		}
		if (experienceProgress < 0.0F) {
			experienceProgress = 0.0F;
		}
	}

	public void giveExperienceLevels(int levels) {
		experienceLevel += levels;
		if (experienceLevel < 0) {
			experienceLevel = 0;
			experienceProgress = 0.0F;
			totalExperience = 0;
		}
	}

	public int getXpNeededForNextLevel() {
		if (experienceLevel >= 30) {
			return 112 + (experienceLevel - 30) * 9;
		}
		return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
	}

	// ---- fighting ----

	/** A melee hit with the attack damage attribute, dealt through the target's hurtServer. */
	public void attack(Entity target) {
		if (!(level() instanceof ServerLevel serverLevel) || target == this || !target.isAlive()) {
			return;
		}
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		MobEffectInstance strength = getEffect(MobEffects.STRENGTH);
		if (strength != null) {
			damage += 3.0F * (strength.getAmplifier() + 1);
		}
		MobEffectInstance weakness = getEffect(MobEffects.WEAKNESS);
		if (weakness != null) {
			damage = Math.max(0.0F, damage - 4.0F * (weakness.getAmplifier() + 1));
		}
		if (target.hurtServer(serverLevel, damageSources().playerAttack(this), damage)) {
			setLastHurtMob(target);
		}
		swing(net.minecraft.world.InteractionHand.MAIN_HAND);
	}

	// ---- ticking ----

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	/** Sneaking while riding dismounts; then the living tick runs and the cooldowns count down. */
	@Override
	public void tick() {
		if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) {
			stopRiding();
			setShiftKeyDown(false);
		}
		super.tick();
		cooldowns.tick();
	}

	/** After moving, picks up the items and experience it touches. */
	@Override
	public void aiStep() {
		super.aiStep();
		if (!level().isClientSide() && isAlive() && !isSpectator()) {
			for (Entity entity : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0D, 0.5D, 1.0D), entity -> entity != this && !entity.isRemoved())) {
				entity.playerTouch(this);
			}
		}
	}

	// ---- saving ----

	@Override
	protected void saveEquipment(ValueOutput output) {
		ValueOutput slots = output.child("Inventory");
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (!stack.isEmpty()) {
				saveStack(slots.child(Integer.toString(i)), stack);
			}
		}
		output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
	}

	@Override
	protected void loadEquipment(ValueInput input) {
		inventory.clearContent();
		Optional<ValueInput> slots = input.child("Inventory");
		if (slots.isPresent()) {
			for (int i = 0; i < inventory.getContainerSize(); i++) {
				Optional<ValueInput> saved = slots.get().child(Integer.toString(i));
				if (saved.isPresent()) {
					inventory.setItem(i, loadStack(saved.get()));
				}
			}
		}
		inventory.setSelectedSlot(Math.max(0, Math.min(Inventory.SELECTION_SIZE - 1, input.getIntOr("SelectedItemSlot", 0))));
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("XpLevel", experienceLevel);
		output.putFloat("XpP", experienceProgress);
		output.putInt("XpTotal", totalExperience);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		experienceLevel = input.getIntOr("XpLevel", 0);
		experienceProgress = input.getFloatOr("XpP", 0.0F);
		totalExperience = input.getIntOr("XpTotal", 0);
	}
}
