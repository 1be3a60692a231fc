// Stand-in for the host class net.minecraft.world.item.EggItem.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An egg: used in the air, it is thrown from the player's eyes along their look, and one is used up (not in creative). */
public class EggItem extends Item {
	public EggItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level instanceof ServerLevel) {
			ThrownEgg egg = new ThrownEgg(level, player, stack);
			Vec3 look = player.getLookAngle();
			egg.shoot(look.x, look.y, look.z, 1.5F, 1.0F);
			level.addFreshEntity(egg);
		}
		stack.consume(1, player);
		return InteractionResult.SUCCESS;
	}
}
