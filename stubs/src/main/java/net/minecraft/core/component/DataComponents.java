// Stand-in for the host class net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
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
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data", new DataComponentType.Saver<>() {
		@Override
		public void save(CompoundTag out, String key, CustomData value) {
			out.put(key, value.copyTag());
		}

		@Override
		public CustomData load(CompoundTag in, String key) {
			return CustomData.of(in.getCompoundOrEmpty(key));
		}
	});

	/** The name shown instead of the item's own name; saved as its plain text. */
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name", new DataComponentType.Saver<>() {
		@Override
		public void save(CompoundTag out, String key, Component value) {
			out.putString(key, value.getString());
		}

		@Override
		public Component load(CompoundTag in, String key) {
			return Component.literal(in.getStringOr(key, ""));
		}
	});

	/** Extra tooltip lines; saved as their plain text. */
	public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("lore", new DataComponentType.Saver<>() {
		@Override
		public void save(CompoundTag out, String key, ItemLore value) {
			CompoundTag lines = new CompoundTag();
			lines.putInt("size", value.lines().size());
			for (int i = 0; i < value.lines().size(); i++) {
				lines.putString(Integer.toString(i), value.lines().get(i).getString());
			}
			out.put(key, lines);
		}

		@Override
		public ItemLore load(CompoundTag in, String key) {
			CompoundTag lines = in.getCompoundOrEmpty(key);
			List<Component> list = new ArrayList<>();
			int size = lines.getIntOr("size", 0);
			for (int i = 0; i < size; i++) {
				list.add(Component.literal(lines.getStringOr(Integer.toString(i), "")));
			}
			return new ItemLore(list);
		}
	});

	/** The enchantments an item has. */
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments", ItemEnchantments.SAVER);

	/** The enchantments an enchanted book carries to apply at an anvil. */
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments", ItemEnchantments.SAVER);

	/** Present on items an enchanting table can enchant. */
	public static final DataComponentType<Enchantable> ENCHANTABLE = new DataComponentType<>("enchantable", null);

	/** Present on items that can be eaten. */
	public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food", null);

	/** Present on items that can be worn in an equipment slot. */
	public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable", null);

	/** The most items one stack holds. */
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size", null);

	/** The durability of a damageable item. */
	public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage", null);

	/** The damage a damageable item has taken. */
	public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage", new DataComponentType.Saver<>() {
		@Override
		public void save(CompoundTag out, String key, Integer value) {
			out.putInt(key, value);
		}

		@Override
		public Integer load(CompoundTag in, String key) {
			return in.getIntOr(key, 0);
		}
	});
}
