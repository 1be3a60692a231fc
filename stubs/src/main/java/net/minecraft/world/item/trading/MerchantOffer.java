// Stand-in for the host class net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: a cost, a result, a price multiplier and a special price difference added to the cost. */
public class MerchantOffer {
	private final ItemStack baseCostA;
	private final ItemStack result;
	private final float priceMultiplier;
	private int specialPriceDiff;

	public MerchantOffer(ItemStack baseCostA, ItemStack result, float priceMultiplier) {
		this.baseCostA = baseCostA;
		this.result = result;
		this.priceMultiplier = priceMultiplier;
	}

	/** The base cost with the special price difference applied, kept between 1 and a full stack. */
	public ItemStack getCostA() {
		ItemStack cost = baseCostA.copy();
		cost.setCount(Math.max(1, Math.min(baseCostA.getMaxStackSize(), baseCostA.getCount() + specialPriceDiff)));
		return cost;
	}

	public float getPriceMultiplier() {
		return priceMultiplier;
	}

	public void addToSpecialPriceDiff(int add) {
		specialPriceDiff += add;
	}

	public void resetSpecialPriceDiff() {
		specialPriceDiff = 0;
	}
}
