// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantable.
package net.minecraft.world.item.enchantment;

/** The enchantable component: the item can be enchanted at a table, with this enchantability. */
public record Enchantable(int value) {
}
