/*
 * Doubles the anvil's level cost when enchantments are applied to pet armour. After createResult
 * has filled the output slot and the cost, the hook reads the three anvil slots. It then rewrites
 * the shadowed cost slot, but only if the left item is pet armour, the right item carries
 * enchantments and there is a result.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.PetEquipmentItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilScreenHandlerMixin {
    @Shadow
    @Final
    private DataSlot cost;

    @Inject(method = "createResult", at = @At("RETURN"))
    private void tameeverymob$doublePetArmourAnvilCost(CallbackInfo ci) {
        AnvilMenu handler = (AnvilMenu) (Object) this;
        ItemStack left = handler.getSlot(0).getItem();
        ItemStack right = handler.getSlot(1).getItem();
        ItemStack output = handler.getSlot(2).getItem();
        // Nothing changes unless there is both a second input and a valid result, because an empty
        // output means vanilla rejected the combination.
        if (right.isEmpty() || output.isEmpty()) {
            return;
        }
        if (!(left.getItem() instanceof PetEquipmentItem petItem) || !petItem.equipmentType().isArmour()) {
            return;
        }

        ItemEnchantments stored = right.get(DataComponents.STORED_ENCHANTMENTS);
        ItemEnchantments direct = right.get(DataComponents.ENCHANTMENTS);
        // Books carry STORED_ENCHANTMENTS and enchanted gear carries ENCHANTMENTS, and either one
        // counts, so a right item without enchantments leaves the cost alone.
        boolean appliesEnchantments = (stored != null && !stored.isEmpty()) || (direct != null && !direct.isEmpty());
        if (!appliesEnchantments) {
            return;
        }

        int baseCost = cost.get();
        // A cost of zero is left unchanged; otherwise, for example, 7 becomes 14, and the result
        // is capped at 1000000.
        if (baseCost > 0) {
            cost.set(Math.min(1000000, baseCost * 2));
        }
    }
}
