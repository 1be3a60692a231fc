// Stand-in for the host class net.minecraft.world.item.context.UseOnContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A use of an item on a block: who used which stack, and where the block was hit. */
public class UseOnContext {
	private final Player player;
	private final InteractionHand hand;
	private final BlockHitResult hitResult;
	private final Level level;
	private final ItemStack itemStack;

	/** A player's use of the stack in their hand. */
	public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
		this(player.level(), player, hand, player.getItemInHand(hand), hitResult);
	}

	/** A use with or without a player (player may be null). */
	public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		this.player = player;
		this.hand = hand;
		this.hitResult = hitResult;
		this.level = level;
		this.itemStack = itemStack;
	}

	public BlockPos getClickedPos() {
		return hitResult.getBlockPos();
	}

	public Direction getClickedFace() {
		return hitResult.getDirection();
	}

	public ItemStack getItemInHand() {
		return itemStack;
	}

	/** The player, or null. */
	public Player getPlayer() {
		return player;
	}

	public Level getLevel() {
		return level;
	}
}
