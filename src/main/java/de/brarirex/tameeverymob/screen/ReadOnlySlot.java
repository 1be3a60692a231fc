package de.brarirex.tameeverymob.screen;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A display slot of the mob control menu: it shows an item that can be neither taken nor replaced;
 * the menu reacts to clicks on it itself.
 */
public class ReadOnlySlot extends Slot {
    public ReadOnlySlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
