/*
 * Client scroll hook: with shift held and a mob pocket in either hand, a vertical scroll cycles
 * the pocket's selected mob on the client and sends the same direction to the server, then cancels
 * vanilla scroll handling such as hotbar selection. The main hand is checked first.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class PocketMouseScrollMixin {

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$lockPocketScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Leaves the scroll to vanilla when a screen is open, there is no player, or the event
        // came from a different window.
        if (client == null || client.gui.screen() != null || client.player == null || client.getWindow().handle() != window) {
            return;
        }
        Player player = client.player;
        if (!player.isShiftKeyDown()) {
            return;
        }

        ItemStack main = player.getMainHandItem();
        ItemStack offhand = player.getOffhandItem();
        ItemStack pocket = main.getItem() instanceof MobPocketItem ? main : (offhand.getItem() instanceof MobPocketItem ? offhand : ItemStack.EMPTY);
        // A horizontal-only scroll cycles nothing.
        if (pocket.isEmpty() || vertical == 0.0) {
            return;
        }

        // Scrolling down (negative) steps +1 and scrolling up steps −1.
        int direction = vertical < 0.0 ? 1 : -1;
        MobPocketItem.cycleSelectedMob(pocket, direction);
        if (client.getConnection() != null) {
            // pocket == offhand compares references, so it is true only when the main hand held no
            // pocket and the offhand stack was chosen.
            ClientPlayNetworking.send(new PocketSelectionPayload(pocket == offhand, direction));
        }
        // Reached only after a cycle; every early return above leaves vanilla scrolling intact.
        ci.cancel();
    }
}
