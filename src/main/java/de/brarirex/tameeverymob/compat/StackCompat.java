/*
 * Wraps an item stack's data components so callers can read and write its custom NBT data, custom
 * name and lore through plain static calls.
 */
package de.brarirex.tameeverymob.compat;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

public final class StackCompat {
    private StackCompat() {
    }

    /**
     * Never returns null: a stack without custom data yields a new empty tag, so callers can test
     * keys on the result directly.
     */
    public static CompoundTag customData(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    public static void setCustomData(ItemStack stack, CompoundTag tag) {
        // Stores a copy, so later edits to the caller's tag do not reach the stack.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.copy()));
    }

    public static void setCustomName(ItemStack stack, Component name) {
        stack.set(DataComponents.CUSTOM_NAME, name);
    }

    public static Component customName(ItemStack stack) {
        return stack.get(DataComponents.CUSTOM_NAME);
    }

    /**
     * Replaces any existing lore.
     */
    public static void setLore(ItemStack stack, List<Component> lore) {
        stack.set(DataComponents.LORE, new ItemLore(lore));
    }
}
