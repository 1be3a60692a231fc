// Stand-in for the host class net.fabricmc.fabric.api.menu.v1.ExtendedMenuType.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * A menu type whose menus are built from opening data D, which travels to the client through
 * the type's codec.
 */
public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;
	private final StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec;

	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec) {
		super((syncId, inventory) -> {
			throw new UnsupportedOperationException("An extended menu type needs its opening data to create a menu");
		});
		this.factory = factory;
		this.packetCodec = packetCodec;
	}

	/** Builds a menu (the client copy) from decoded opening data. */
	public T create(int syncId, Inventory inventory, D data) {
		return factory.create(syncId, inventory, data);
	}

	public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() {
		return packetCodec;
	}

	@FunctionalInterface
	public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
		T create(int syncId, Inventory inventory, D data);
	}
}
