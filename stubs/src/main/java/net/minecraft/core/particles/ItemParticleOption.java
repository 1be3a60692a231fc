// Stand-in for the host class net.minecraft.core.particles.ItemParticleOption.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

/** Item crumbs of one item. */
public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> type;
	private final Item item;

	public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) {
		this.type = type;
		this.item = item;
	}

	@Override
	public ParticleType<ItemParticleOption> getType() {
		return type;
	}
}
