// Stand-in for the host class net.minecraft.world.entity.ai.memory.MemoryModuleType.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;

/** A kind of thing a brain can remember. */
public class MemoryModuleType<U> {
	public static final MemoryModuleType<Unit> DIG_COOLDOWN = new MemoryModuleType<>("dig_cooldown");
	public static final MemoryModuleType<Unit> IS_EMERGING = new MemoryModuleType<>("is_emerging");

	private final String name;

	public MemoryModuleType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
