/*
 * A plain item whose only behavior is its tooltip. It adds four translatable lines, keyed
 * tooltip.tameeverymob.cursed_collar.line1 through line4, and gives each line its own color.
 */
package de.brarirex.tameeverymob.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class CursedCollarItem extends Item {
    public CursedCollarItem(Properties settings) {
        super(settings);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
        // The wording comes from language files under these keys, so text changes go there. Adding
        // a line needs both a new key here and matching translations.
        tooltip.accept(Component.translatable("tooltip.tameeverymob.cursed_collar.line1").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.accept(Component.translatable("tooltip.tameeverymob.cursed_collar.line2").withStyle(ChatFormatting.RED));
        tooltip.accept(Component.translatable("tooltip.tameeverymob.cursed_collar.line3").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.tameeverymob.cursed_collar.line4").withStyle(ChatFormatting.DARK_GRAY));
    }
}
