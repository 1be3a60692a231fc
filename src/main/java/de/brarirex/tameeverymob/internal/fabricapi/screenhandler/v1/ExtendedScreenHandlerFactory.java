/*
 * Menu provider that also builds per-player opening data and writes it into a packet buffer.
 */
package de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1;

import de.brarirex.tameeverymob.screen.MobControlData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public interface ExtendedScreenHandlerFactory<T> extends MenuProvider {
	T getScreenOpeningData(ServerPlayer player);

	default void writeScreenOpeningData(ServerPlayer serverPlayer, FriendlyByteBuf buf) {
		Object data = getScreenOpeningData(serverPlayer);
		// Only MobControlData is written, entity id then menu mode as varints; other data writes
		// nothing, and a reader must take the two values in this order.
		if (data instanceof MobControlData controlData) {
			buf.writeVarInt(controlData.entityId());
			buf.writeVarInt(controlData.menuMode());
		}
	}
}
