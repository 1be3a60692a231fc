/*
 * Opens the client tame guide when the book is used. Used on a living entity, it opens with that
 * entity type's registry path, such as "zombie", as the query. Used in the air, it opens with an
 * empty query string. The server side only returns SUCCESS_SERVER.
 */
package de.brarirex.tameeverymob.item;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TameGuideBookItem extends Item {
	public TameGuideBookItem(Properties settings) { super(settings); }

	@Override
	public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
		// The guide opens only on the logical client; both sides still report success so the
		// interaction is consumed.
		if (user.level().isClientSide()) openGuide(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath());
		return user.level().isClientSide()?InteractionResult.SUCCESS:InteractionResult.SUCCESS_SERVER;
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		// Needs both the logical client side and a physical client environment before opening.
		if (world.isClientSide()&&FabricLoader.getInstance().getEnvironmentType()==EnvType.CLIENT) {
			openGuide("");
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.SUCCESS_SERVER;
	}

	// Client hooks are looked up reflectively so this class stays loadable on a dedicated server.
	private static void openGuide(String query) {
		// If the hook class or its openTame method cannot be found or called, the exception is
		// swallowed and nothing opens.
		try {
			Class<?> hooks=Class.forName("de.brarirex.tameeverymob.client.GuideBookClientHooks");
			// The call passes a null receiver, so openTame must be a public static method that
			// takes one String.
			hooks.getMethod("openTame",String.class).invoke(null,query);
		} catch (ReflectiveOperationException ignored) {}
	}
}
