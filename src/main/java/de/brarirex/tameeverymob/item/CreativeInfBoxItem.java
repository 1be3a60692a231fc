/*
 * A creative-mode mob pocket with capacity Integer.MAX_VALUE that stores any mob
 * TameHelper.isTamed accepts. Both store and release first check the player's instabuild ability.
 * If it is missing, they send a message on the server side only and return false before the
 * inherited logic runs. canUsePocket and useRejectMessage repeat the same check and text for the
 * parent's own hooks.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class CreativeInfBoxItem extends MobPocketItem {
    public CreativeInfBoxItem(Properties settings) {
        super(settings, Integer.MAX_VALUE);
    }

    /**
     * The message is sent only off the client side, but the false return applies on both sides, so
     * neither side reaches super.tryStore.
     */
    @Override
    public boolean tryStore(ItemStack pocket, Player player, Mob mob) {
        if (!player.getAbilities().instabuild) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("The INF Box can only be used in Creative Mode."), true);
            }

            return false;
        }

        return super.tryStore(pocket, player, mob);

    }

    /**
     * This is the same creative gate as tryStore, except that the side is read from the passed
     * world rather than from player.level().
     */
    @Override
    public boolean tryRelease(ItemStack pocket, Player player, Level world, BlockPos pos) {
        if (!player.getAbilities().instabuild) {
            if (!world.isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("The INF Box can only be used in Creative Mode."), true);
            }

            return false;
        }

        return super.tryRelease(pocket, player, world, pos);

    }

    /**
     * Unlike BossPocketItem, the only test here is TameHelper.isTamed.
     */
    @Override
    protected boolean acceptsMob(Mob mob) {
        return TameHelper.isTamed(mob);
    }

    @Override
    protected String rejectMessage(Mob mob) {
        return "INF Box can only store tamed mobs.";
    }

    @Override
    protected String containerName() {
        return "Creative INF Box";
    }

    @Override
    protected double bulkStoreRadius() {
        return 40.0D;
    }

    /**
     * Instabuild is the ability flag that creative mode sets, so this ties pocket use to creative
     * mode, as the tooltip's first line states.
     */
    @Override
    protected boolean canUsePocket(Player player) {
        return player.getAbilities().instabuild;
    }

    @Override
    protected String useRejectMessage() {
        return "The INF Box can only be used in Creative Mode.";
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
        tooltip.accept(Component.literal("Creative only").withStyle(ChatFormatting.LIGHT_PURPLE));
        // The capacity is printed as INF instead of Integer.MAX_VALUE; getStoredCount is inherited
        // from the parent pocket.
        tooltip.accept(Component.literal("Stored Mobs: " + getStoredCount(stack) + " / INF").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Stores normal pets and mini boss pets").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.accept(Component.literal("Right-click own tamed mob: store").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Hold right-click: store nearby fitting mobs").withStyle(ChatFormatting.DARK_AQUA));
        // The 40-block figure is literal text, so it must be kept in step with bulkStoreRadius by
        // hand.
        tooltip.accept(Component.literal("Charged collection radius: 40 blocks").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Shift + right-click block: release first stored mob").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Sneak + hold right-click in air: release all in a circle").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Release order: first stored, first released").withStyle(ChatFormatting.GRAY));
    }
}
