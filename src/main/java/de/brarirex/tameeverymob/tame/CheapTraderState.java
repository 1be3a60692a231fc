package de.brarirex.tameeverymob.tame;

/** Removes a Cheap Trader's trade discount. */
public interface CheapTraderState {
    /**
     * ContentUpgrades.synchronize calls this whenever the pet lacks Cheap Trader equipment.
     */
    void tameeverymob$removeTradeDiscount();
}
