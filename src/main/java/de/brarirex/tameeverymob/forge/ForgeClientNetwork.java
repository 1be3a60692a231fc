/*
 * Passes a payload received on the client, together with the Minecraft client instance, to the
 * client-side networking handlers; ForgeNetwork calls it only from its client-side branch.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ForgeClientNetwork {

    private ForgeClientNetwork() {
    }

    public static void dispatch(Identifier id, FriendlyByteBuf payload) {
        Minecraft client = Minecraft.getInstance();
        ClientPlayNetworking.dispatch(id, client, payload);
    }
}
