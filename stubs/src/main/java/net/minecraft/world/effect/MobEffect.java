// Stand-in for the host class net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A status effect kind; what it does each tick is applied by the living entity. */
public class MobEffect {
	private final boolean beneficial;
	private final int color;

	public MobEffect(boolean beneficial, int color) {
		this.beneficial = beneficial;
		this.color = color;
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(this);
		return id == null ? super.toString() : id.toString();
	}
}
