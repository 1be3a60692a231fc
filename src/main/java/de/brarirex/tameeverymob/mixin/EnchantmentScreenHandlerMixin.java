/*
 * Keeps pet armour away from the enchanting table. When a button is clicked while the table's
 * first slot holds pet armour, the click is rejected by returning false before vanilla handling
 * runs. The player is told in gold text to use enchanted books at an anvil.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.PetEquipmentItem;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentScreenHandlerMixin {
    @Shadow
    @Final
    private Container enchantSlots;

    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petArmourUsesAnvil(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        ItemStack input = enchantSlots.getItem(0);
        if (!(input.getItem() instanceof PetEquipmentItem petItem) || !petItem.equipmentType().isArmour()) {
            return;
        }
        // The message is sent only on the server side, so the player sees it once even though the
        // button click is processed on both sides.
        if (!player.level().isClientSide()) {
            PlayerMessageCompat.send(
                player,
                Component.literal("Pet Armour is enchanted with enchanted books at an anvil. Anvil costs are doubled.")
                    .withStyle(ChatFormatting.GOLD),
                true
            );
        }
        cir.setReturnValue(false);
    }
}
