/*
 * An item that only shows a permanent enchantment glint and a four-line literal tooltip about pet
 * upgrades. The right-click effects the tooltip describes are not implemented in this class.
 */
package de.brarirex.tameeverymob.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class InstantPetUpgradeItem extends Item {
    public InstantPetUpgradeItem(Properties settings) {
        super(settings);
    }

    /**
     * Returning true for every stack forces the enchanted glint whatever enchantments the stack
     * has.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
        // These lines are literal English, unlike CursedCollarItem's translation keys, so they
        // appear untranslated in every language.
        tooltip.accept(Component.literal("Creative only").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.accept(Component.literal("Right-click your own Tame Every Mob pet.").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Right-click: unlock the next upgrade level.").withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.literal("Sneak + right-click: unlock all levels.").withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
