package de.brarirex.tameeverymob.compat;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class StackCompat {
    private StackCompat() {
    }

    /**
     * Never returns null: a stack without data gives an empty tag, so callers can test keys
     * without a null check.
     */
    public static CompoundTag customData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? new CompoundTag() : tag.m_6426_();
    }

    public static void setCustomData(ItemStack stack, CompoundTag tag) {
        stack.m_41751_(tag.m_6426_());
    }

    public static void setCustomName(ItemStack stack, Component name) {
        stack.m_41714_(name);
    }

    /**
     * Null when the stack has no custom name.
     */
    public static Component customName(ItemStack stack) {
        return stack.m_41788_() ? stack.m_41786_() : null;
    }

    /**
     * Each lore line is stored as a serialized string, replacing any existing Lore list.
     */
    public static void setLore(ItemStack stack, List<Component> lore) {
        CompoundTag display = stack.m_41698_("display");
        ListTag loreList = new ListTag();
        for (Component line : lore) {
            loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        }
        display.m_128365_("Lore", loreList);
    }
}
