// Stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals by priority (a lower number wins). Each tick running goals that may not
 * continue are stopped, then waiting goals whose flags are free (or held by a goal of lower
 * priority, which is interrupted) start, then the running goals tick.
 */
public class GoalSelector {
	private final List<Entry> entries = new ArrayList<>();
	private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		entries.add(new Entry(priority, goal));
		entries.sort((a, b) -> Integer.compare(a.priority, b.priority));
	}

	public void tick() {
		for (Entry entry : new ArrayList<>(entries)) {
			if (entry.running && !entry.goal.canContinueToUse()) {
				stop(entry);
			}
		}
		for (Entry entry : new ArrayList<>(entries)) {
			if (!entry.running && flagsAvailable(entry) && entry.goal.canUse()) {
				for (Goal.Flag flag : entry.goal.getFlags()) {
					Entry holder = lockedFlags.get(flag);
					if (holder != null && holder != entry && holder.running) {
						stop(holder);
					}
					lockedFlags.put(flag, entry);
				}
				entry.running = true;
				entry.goal.start();
			}
		}
		for (Entry entry : new ArrayList<>(entries)) {
			if (entry.running) {
				entry.goal.tick();
			}
		}
	}

	private boolean flagsAvailable(Entry entry) {
		for (Goal.Flag flag : entry.goal.getFlags()) {
			Entry holder = lockedFlags.get(flag);
			if (holder != null && holder.running && (holder.priority <= entry.priority || !holder.goal.isInterruptable())) {
				return false;
			}
		}
		return true;
	}

	private void stop(Entry entry) {
		entry.running = false;
		entry.goal.stop();
		lockedFlags.values().removeIf(holder -> holder == entry);
	}

	private static final class Entry {
		private final int priority;
		private final Goal goal;
		private boolean running;

		private Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
