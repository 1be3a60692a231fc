// Stand-in for the host class net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

/** The component types item stacks carry. */
public final class DataComponents {
	private DataComponents() {
	}

	/** A free-form compound tag. */
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");

	/** The name shown instead of the item's own name. */
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");

	/** Extra tooltip lines. */
	public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("lore");

	/** The enchantments an item has. */
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");

	/** The enchantments an enchanted book carries to apply at an anvil. */
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");

	/** Present on items an enchanting table can enchant. */
	public static final DataComponentType<Enchantable> ENCHANTABLE = new DataComponentType<>("enchantable");

	/** Present on items that can be eaten. */
	public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");

	/** Present on items that can be worn in an equipment slot. */
	public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable");

	/** The most items one stack holds. */
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");

	/** The durability of a damageable item. */
	public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");

	/** The damage a damageable item has taken. */
	public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
}
