// Stand-in for the host class net.minecraft.world.item.equipment.Equippable.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** Marks an item that can be worn, and the equipment slot it goes in. */
public record Equippable(EquipmentSlot slot) {
}
