// Stand-in for the host class net.minecraft.world.entity.npc.villager.Villager.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * Trades its offers: a player's interaction starts a trade (special prices are updated for that
 * player), and the trade ends, resetting the special prices, when the player is cleared, dies or
 * walks more than 16 blocks away. The stand-in keeps no reputation, so the update adds nothing
 * of its own.
 */
public class Villager extends AgeableMob {
	private final MerchantOffers offers = new MerchantOffers();
	private Player tradingPlayer;

	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	public MerchantOffers getOffers() {
		return offers;
	}

	public Player getTradingPlayer() {
		return tradingPlayer;
	}

	public void setTradingPlayer(Player player) {
		boolean stopping = tradingPlayer != null && player == null;
		tradingPlayer = player;
		if (stopping) {
			resetSpecialPrices();
		}
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		if (isBaby() || offers.isEmpty() || tradingPlayer != null) {
			return super.mobInteract(player, hand);
		}
		if (!level().isClientSide()) {
			updateSpecialPrices(player);
			setTradingPlayer(player);
		}
		return InteractionResult.SUCCESS;
	}

	private void updateSpecialPrices(Player player) {
		// Reputation and village-hero discounts would go here; the stand-in tracks neither.
	}

	private void resetSpecialPrices() {
		for (MerchantOffer offer : offers) {
			offer.resetSpecialPriceDiff();
		}
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		if (tradingPlayer != null && (!tradingPlayer.isAlive() || tradingPlayer.isRemoved() || distanceToSqr(tradingPlayer) > 256.0D)) {
			setTradingPlayer(null);
		}
	}
}
