// Stand-in for the host class net.minecraft.world.entity.ai.Brain.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** A living entity's memories, some of which run out after a number of ticks. */
public class Brain<E extends LivingEntity> {
	private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
	private final Map<MemoryModuleType<?>, Long> ticksToLive = new HashMap<>();

	public <U> void setMemory(MemoryModuleType<U> type, U value) {
		eraseMemory(type);
		if (value != null) {
			memories.put(type, value);
		}
	}

	public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
		setMemory(type, value);
		if (value != null) {
			ticksToLive.put(type, ticks);
		}
	}

	public <U> void eraseMemory(MemoryModuleType<U> type) {
		memories.remove(type);
		ticksToLive.remove(type);
	}

	/** Counts the timed memories down one tick and forgets the ones that ran out. */
	public void forgetExpired() {
		for (MemoryModuleType<?> type : ticksToLive.keySet().toArray(new MemoryModuleType<?>[0])) {
			long left = ticksToLive.get(type) - 1L;
			if (left <= 0L) {
				memories.remove(type);
				ticksToLive.remove(type);
			} else {
				ticksToLive.put(type, left);
			}
		}
	}
}
