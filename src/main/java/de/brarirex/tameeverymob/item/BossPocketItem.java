/*
 * Specializes the mob pocket so it only accepts mobs that TameHelper.isMiniBossPet reports as mini
 * boss pets, and supplies its own rejection text, display name and a 20-block bulk-store radius.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class BossPocketItem extends MobPocketItem {
    public BossPocketItem(Item.Properties settings, int capacity) {
        super(settings, capacity);
    }

    @Override
    protected boolean acceptsMob(Mob mob) {
        return TameHelper.isMiniBossPet(mob);
    }

    @Override
    protected String rejectMessage(Mob mob) {
        return "Boss Pocket can only store tamed mini boss pets.";
    }

    @Override
    protected String containerName() {
        return "Boss Pocket";
    }

    @Override
    protected double bulkStoreRadius() {
        return 20.0D;
    }
}
