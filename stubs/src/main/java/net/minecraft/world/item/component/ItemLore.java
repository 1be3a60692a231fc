// Stand-in for the host class net.minecraft.world.item.component.ItemLore.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Extra tooltip lines shown under an item's name. */
public record ItemLore(List<Component> lines) {
	public ItemLore {
		lines = List.copyOf(lines);
	}
}
