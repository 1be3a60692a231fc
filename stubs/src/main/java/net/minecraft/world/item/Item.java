// Stand-in for the host class net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

/**
 * A kind of item. Its properties become the default components of every stack of it; the methods
 * below are what the game calls when a stack of it is used, and their defaults do nothing.
 */
public class Item {
	private final ResourceKey<Item> id;
	private final Map<DataComponentType<?>, Object> components;
	private final boolean fireResistant;

	public Item(Item.Properties properties) {
		this.id = Objects.requireNonNull(properties.id, "Item id not set");
		Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
		map.put(DataComponents.MAX_STACK_SIZE, properties.maxStackSize);
		if (properties.maxDamage > 0) {
			map.put(DataComponents.MAX_DAMAGE, properties.maxDamage);
			map.put(DataComponents.DAMAGE, 0);
		}
		map.putAll(properties.components);
		this.components = Collections.unmodifiableMap(map);
		this.fireResistant = properties.fireResistant;
	}

	/** The default components every stack of this item starts with. */
	public Map<DataComponentType<?>, Object> components() {
		return components;
	}

	/** The translation key of the name, e.g. "item.minecraft.iron_sword". */
	public String getDescriptionId() {
		return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
	}

	/** The item's own name, shown when a stack has no custom name. */
	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	/** Used in the air. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** Used on a block. */
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	/** Used on a living entity, before the entity's own interaction. */
	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/** How long the item can be held in use, in ticks (0: it is not held). */
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 0;
	}

	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.NONE;
	}

	/** Called when the entity stops using the item before the duration ran out. */
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return false;
	}

	/** Adds the item's own tooltip lines. */
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
	}

	/** Whether the stack glints: by default when it is enchanted. */
	public boolean isFoil(ItemStack stack) {
		return !stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
	}

	/** Whether the durability bar shows: by default when the stack is damaged. */
	public boolean isBarVisible(ItemStack stack) {
		return stack.isDamaged();
	}

	/** The bar's width, 0 to 13, from the remaining durability. */
	public int getBarWidth(ItemStack stack) {
		return Math.max(0, Math.min(13, Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage())));
	}

	/** The bar's colour, from green at full durability to red at none. */
	public int getBarColor(ItemStack stack) {
		int max = stack.getMaxDamage();
		float remaining = Math.max(0.0F, (max - (float) stack.getDamageValue()) / max);
		return Mth.hsvToRgb(remaining / 3.0F, 1.0F, 1.0F);
	}

	@Override
	public String toString() {
		return id.identifier().toString();
	}

	/** Where a tooltip is built; the stand-in's tooltips need nothing from it. */
	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};
	}

	/** The settings an item is built from. */
	public static class Properties {
		private ResourceKey<Item> id;
		private int maxStackSize = 64;
		private int maxDamage;
		private Rarity rarity = Rarity.COMMON;
		private boolean fireResistant;
		private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

		/** The item's registry key; the item constructor needs it. */
		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		/** Makes the item damageable with that durability; it then stacks to one. */
		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}

		public Properties fireResistant() {
			this.fireResistant = true;
			return this;
		}

		public Properties rarity(Rarity rarity) {
			this.rarity = rarity;
			return this;
		}

		public Properties enchantable(int value) {
			return component(DataComponents.ENCHANTABLE, new Enchantable(value));
		}

		public Properties food(FoodProperties food) {
			return component(DataComponents.FOOD, food);
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}
	}
}
