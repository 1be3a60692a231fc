/*
 * Menu type whose menus are all built by one supplied factory from a sync id, the player inventory
 * and a buffer of opening data.
 */
package de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public class ExtendedScreenHandlerType<T extends AbstractContainerMenu> extends MenuType<T> {
	private final ExtendedFactory<T> extendedFactory;

	public ExtendedScreenHandlerType(ExtendedFactory<T> factory) {
		// The cast to IContainerFactory routes the platform's buffer-aware creation path to the
		// same factory, and the vanilla feature-flag set enables the type.
		super((IContainerFactory<T>) (syncId, inventory, buf) -> factory.create(syncId, inventory, buf), FeatureFlags.VANILLA_SET);
		this.extendedFactory = factory;
	}

	@Override
	public T create(int syncId, Inventory inventory, FriendlyByteBuf buf) {
		// Overriding create sends direct calls to the stored factory as well, so both paths give
		// the same menu.
		return extendedFactory.create(syncId, inventory, buf);
	}

	@FunctionalInterface
	public interface ExtendedFactory<T extends AbstractContainerMenu> {
		T create(int syncId, Inventory inventory, FriendlyByteBuf buf);
	}
}
