/*
 * Gives villagers wearing the cheap trader equipment an extra price cut on every offer, and
 * records each cut so it can be undone. Each updateSpecialPrices call first reverses the recorded
 * cuts, then applies fresh ones after the vanilla recalculation. resetSpecialPrices and
 * tameeverymob$removeTradeDiscount also reverse them. The IdentityHashMap keys offers by object
 * identity, so offers that look equal keep separate entries.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.CheapTraderState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class CheapTraderMixin implements CheapTraderState {
    @Unique
    private final Map<MerchantOffer, Integer> tameeverymob$discounts = new IdentityHashMap<>();

    @Inject(method = "updateSpecialPrices", at = @At("HEAD"))
    private void tameeverymob$removeOwnDiscount(Player player, CallbackInfo ci) {
        // Undo the previously applied discount before the special prices are recomputed.
        tameeverymob$clearDiscounts();
    }

    @Inject(method = "updateSpecialPrices", at = @At("TAIL"))
    private void tameeverymob$discount(Player player, CallbackInfo ci) {
        Villager villager = (Villager) (Object) this;
        if (villager.level().isClientSide() || !TameHelper.hasEquipment(villager, PetEquipmentType.CHEAP_TRADER)) {
            return;
        }
        for (MerchantOffer offer : villager.getOffers()) {
            // The cut is 100 times the offer's price multiplier, floored, with a minimum of 1. A
            // multiplier of 0.2 gives 20, and a multiplier of 0.0 still gives 1.
            int discount = Math.max(1, (int) Math.floor(100.0F * offer.getPriceMultiplier()));
            offer.addToSpecialPriceDiff(-discount);
            tameeverymob$discounts.put(offer, discount);
        }
    }

    @Inject(method = "resetSpecialPrices", at = @At("HEAD"))
    private void tameeverymob$reset(CallbackInfo ci) {
        tameeverymob$clearDiscounts();
    }

    @Unique
    private void tameeverymob$clearDiscounts() {
        // Adding each recorded amount back cancels the negative diff applied earlier, and clearing
        // the map stops the same cut from being reversed twice.
        tameeverymob$discounts.forEach(MerchantOffer::addToSpecialPriceDiff);
        tameeverymob$discounts.clear();
    }

    @Override
    public void tameeverymob$removeTradeDiscount() {
        if (tameeverymob$discounts.isEmpty()) {
            return;
        }
        tameeverymob$clearDiscounts();
        // After the prices are restored, any server player who is currently trading with this
        // villager has their open container closed.
        Player tradingPlayer = ((Villager) (Object) this).getTradingPlayer();
        if (tradingPlayer instanceof ServerPlayer serverPlayer) {
            serverPlayer.closeContainer();
        }
    }
}
