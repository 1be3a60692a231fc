package de.brarirex.tameeverymob.item;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Opens the client-side upgrade guide, the way TameGuideBookItem opens the taming guide.
 */
public class UpgradeGuideBookItem extends Item {
	public UpgradeGuideBookItem(Properties settings) { super(settings); }

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		if (world.isClientSide()&&FabricLoader.getInstance().getEnvironmentType()==EnvType.CLIENT) {
			openGuide();
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.SUCCESS_SERVER;
	}

	// Looked up reflectively so this class stays loadable on a dedicated server.
	private static void openGuide() {
		try {
			Class.forName("de.brarirex.tameeverymob.client.GuideBookClientHooks").getMethod("openUpgrade").invoke(null);
		} catch (ReflectiveOperationException ignored) {}
	}
}
