/*
 * Tracks the task chain a tamed mob must finish to unlock upgrade slots 2, 3 and 4. A profile of
 * three tasks is chosen from the mob's entity type. The stage and the progress for each slot are
 * stored on the mob through TameDataHolder. Every read of the stage goes through completedTasks,
 * which first runs ensureMigrated, so older saved data is upgraded before it is used. Game events
 * from ticks, damage, kills, eggs and bees go through record. record only counts an event toward
 * the current active slot, and it advances the stage when that slot's requirement is reached.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public final class PetUpgradeTasks {
	/**
	 * Saved data whose stored version is below this number is rewritten once by ensureMigrated,
	 * which then stores this number.
	 */
	public static final int DATA_VERSION = 5;
	/**
	 * The number of tasks per profile and the highest stage. Stage 3 means every task is done and
	 * upgrade slot 4 is open.
	 */
	public static final int TASK_COUNT = 3;

	public enum TaskKind {
		BOND_TICKS, FOLLOW_DISTANCE, RIDE_DISTANCE, EGG_LAID, EGG_HIT, EGG_HOSTILE_KILL, POLLINATE,
		HONEY_DELIVERY, STING_HIT, DAMAGE_HIT, HOSTILE_KILL, PROTECT_OWNER, PROJECTILE_HIT,
		RANGED_HOSTILE_KILL, LONG_RANGE_KILL, FIREBALL_HIT, IGNITE_HOSTILE, FIRE_KILL, KILL_TARGET
	}

	public enum TargetRule {
		NONE, IRON_GOLEM, RAVAGER, PILLAGER_OR_RAVAGER, IRON_GOLEM_OR_RAVAGER, CREEPER, DROWNED, FISH,
		WARDEN, ELDER_GUARDIAN, WITHER
	}

	/**
	 * required is measured in the unit of the kind. For BOND_TICKS it is game ticks, at 1200 per
	 * minute. For FOLLOW_DISTANCE and RIDE_DISTANCE it is blocks. For every other kind it is a
	 * count of events. targetRule is only checked against the entity passed to record.
	 */
	public record TaskDefinition(String name, String description, TaskKind kind, int required, TargetRule targetRule) {
		public TaskDefinition(String name, String description, TaskKind kind, int required) {
			this(name, description, kind, required, TargetRule.NONE);
		}
	}

	/**
	 * An immutable list holding exactly TASK_COUNT definitions, read by 1-based slot.
	 */
	public record Profile(List<TaskDefinition> tasks) {
		public Profile {
			if (tasks == null || tasks.size() < TASK_COUNT) {
				throw new IllegalArgumentException("A pet task profile must contain three tasks");
			}
			// Entries past the third are dropped. The copy also means a later change to the
			// caller's list cannot reach the profile.
			tasks = List.copyOf(tasks.subList(0, TASK_COUNT));
		}

		public TaskDefinition task(int slot) {
			// Clamps the slot into 1..3 before converting it to a list index. For example, slot 0
			// reads task 1 and slot 7 reads task 3, so this call never throws for a bad slot.
			return tasks.get(Math.max(1, Math.min(TASK_COUNT, slot)) - 1);
		}
	}

	/**
	 * Registry paths without a namespace. These sets pick the default profile family and the
	 * legacy counters.
	 */
	private static final Set<String> RIDEABLE = Set.of(
			"horse", "donkey", "mule", "camel", "llama", "trader_llama", "skeleton_horse", "zombie_horse", "pig", "strider");
	private static final Set<String> FIRE_MOBS = Set.of("blaze", "ghast");
	private static final Set<String> RANGED_MOBS = Set.of(
			"skeleton", "stray", "bogged", "parched", "pillager", "witch", "snow_golem", "shulker", "breeze", "ghast");

	private PetUpgradeTasks() {
	}

	/**
	 * Builds a new profile on every call and does not cache it, so callers such as ensureMigrated
	 * rebuild it repeatedly.
	 */
	public static Profile profile(Mob mob) {
		String path = path(mob);
		String name = pretty(path);
		// Derived only from the registry path, so every mob of one type gets the same variant, in
		// the range 0..3. floorMod keeps a negative hashCode from giving a negative variant.
		int variant = Math.floorMod(path.hashCode(), 4);
		return switch (path) {
			case "chicken" -> profile(
					task("Fresh Egg", "Lay 1 egg.", TaskKind.EGG_LAID, 1),
					task("Egg Accuracy", "Hit mobs with 25 attack eggs.", TaskKind.EGG_HIT, 25),
					task("Egg Defender", "Defeat 3 hostile mobs with eggs.", TaskKind.EGG_HOSTILE_KILL, 3),
					task("Iron Breaker", "Defeat an Iron Golem.", TaskKind.KILL_TARGET, 1, TargetRule.IRON_GOLEM));
			case "bee" -> profile(
					task("Busy Pollinator", "Pollinate 3 flowers.", TaskKind.POLLINATE, 3),
					task("Honey Helper", "Deliver nectar 5 times.", TaskKind.HONEY_DELIVERY, 5),
					task("Reusable Stinger", "Sting 10 hostile mobs.", TaskKind.STING_HIT, 10),
					task("Village Guardian", "Defeat a Pillager or Ravager.", TaskKind.KILL_TARGET, 1, TargetRule.PILLAGER_OR_RAVAGER));
			case "wolf" -> profile(
					task("Loyal Steps", "Follow your owner for 75 blocks.", TaskKind.FOLLOW_DISTANCE, 75),
					task("Pack Hunter", "Defeat 10 hostile mobs.", TaskKind.HOSTILE_KILL, 10),
					task("Pack Champion", "Defeat 25 hostile mobs.", TaskKind.HOSTILE_KILL, 25),
					task("Ravager Hunter", "Defeat a Ravager.", TaskKind.KILL_TARGET, 1, TargetRule.RAVAGER));
			case "dolphin" -> profile(
					task("Ocean Hunter", "Defeat 3 fish.", TaskKind.KILL_TARGET, 3, TargetRule.FISH),
					task("Drowned Patrol", "Defeat 10 Drowned.", TaskKind.KILL_TARGET, 10, TargetRule.DROWNED),
					task("Ocean Champion", "Defeat an Elder Guardian.", TaskKind.KILL_TARGET, 1, TargetRule.ELDER_GUARDIAN),
					task("Deep Sea Legend", "Defeat a Warden.", TaskKind.KILL_TARGET, 1, TargetRule.WARDEN));
			case "skeleton" -> skeletonProfile("Skeleton", 14, 6, TargetRule.PILLAGER_OR_RAVAGER);
			case "stray" -> skeletonProfile("Stray", 16, 7, TargetRule.PILLAGER_OR_RAVAGER);
			case "bogged" -> skeletonProfile("Bogged", 15, 7, TargetRule.PILLAGER_OR_RAVAGER);
			case "parched" -> skeletonProfile("Parched", 15, 7, TargetRule.PILLAGER_OR_RAVAGER);
			case "wither_skeleton" -> combatProfile("Wither Skeleton", variant);
			case "blaze" -> profile(
					task("Fireball Practice", "Hit 5 targets with fireballs.", TaskKind.FIREBALL_HIT, 5),
					task("Living Flame", "Ignite 20 hostile mobs.", TaskKind.IGNITE_HOSTILE, 20),
					task("Inferno Hunter", "Defeat 10 hostiles with fire.", TaskKind.FIRE_KILL, 10),
					task("Molten Victory", "Defeat an Iron Golem.", TaskKind.KILL_TARGET, 1, TargetRule.IRON_GOLEM));
			// name here comes from pretty, so ender_dragon is shown as "Ender Dragon".
			case "ender_dragon" -> bossProfile(name, 30, 20, TargetRule.WITHER);
			case "wither" -> bossProfile(name, 25, 18, TargetRule.WARDEN);
			case "warden" -> bossProfile("Warden", 35, 22, TargetRule.WITHER);
			case "elder_guardian" -> bossProfile("Elder Guardian", 28, 20, TargetRule.WARDEN);
			// Order matters for types listed in more than one set. ghast is in both FIRE_MOBS and
			// RANGED_MOBS, and it gets the fire profile because that test comes first. skeleton
			// and stray are also in RANGED_MOBS, but their explicit cases above win.
			default -> RIDEABLE.contains(path) ? rideProfile(name, variant)
					: FIRE_MOBS.contains(path) ? fireProfile(name, variant)
					: RANGED_MOBS.contains(path) ? rangedProfile(name, variant)
					: TameHelper.canAttackWithoutUpgrade(mob) ? combatProfile(name, variant)
					: companionProfile(name, variant);
		};
	}

	private static Profile skeletonProfile(String name, int hits, int kills, TargetRule finale) {
		return profile(
				task(name + " Marksman", "Hit 5 targets with arrows.", TaskKind.PROJECTILE_HIT, 5),
				task("Ranged Hunter", "Defeat " + kills + " hostiles at range.", TaskKind.RANGED_HOSTILE_KILL, kills),
				task("Creeper Cleanup", "Defeat 50 Creepers.", TaskKind.KILL_TARGET, 50, TargetRule.CREEPER),
				task("Master Archer", "Defeat the required champion.", TaskKind.KILL_TARGET, 1, finale));
	}

	private static Profile rangedProfile(String name, int variant) {
		int hits = 5;
		// With variant 2 this gives kills = 7 and longKills = 3. With variant 3, longKills is
		// capped at 3 as well.
		int kills = 5 + variant;
		int longKills = 1 + Math.min(2, variant);
		return profile(
				task(name + " Aim", "Hit " + hits + " targets at range.", TaskKind.PROJECTILE_HIT, hits),
				task(name + " Hunter", "Defeat " + kills + " hostile mobs at range.", TaskKind.RANGED_HOSTILE_KILL, kills),
				task("Distant Victory", "Make " + longKills + " kills from 15+ blocks.", TaskKind.LONG_RANGE_KILL, longKills),
				task(name + " Champion", "Defeat an Iron Golem or Ravager.", TaskKind.KILL_TARGET, 1, TargetRule.IRON_GOLEM_OR_RAVAGER));
	}

	private static Profile fireProfile(String name, int variant) {
		return profile(
				task(name + " Sparks", "Hit 5 targets with fire.", TaskKind.FIREBALL_HIT, 5),
				task("Burning Trail", "Ignite " + (15 + variant * 3) + " hostile mobs.", TaskKind.IGNITE_HOSTILE, 15 + variant * 3),
				task("Flame Hunter", "Defeat " + (7 + variant * 2) + " hostiles with fire.", TaskKind.FIRE_KILL, 7 + variant * 2),
				task(name + " Inferno", "Defeat an Iron Golem.", TaskKind.KILL_TARGET, 1, TargetRule.IRON_GOLEM));
	}

	private static Profile combatProfile(String name, int variant) {
		// For example, variant 2 gives 10 kills for the second task and 24 for the third.
		int third = 18 + variant * 3;
		return profile(
				task(name + " Training", "Land 5 attacks.", TaskKind.DAMAGE_HIT, 5),
				task(name + " Hunter", "Defeat " + (6 + variant * 2) + " hostile mobs.", TaskKind.HOSTILE_KILL, 6 + variant * 2),
				task("Battle Veteran", "Defeat " + third + " hostile mobs.", TaskKind.HOSTILE_KILL, third),
				task(name + " Champion", "Defeat a Pillager or Ravager.", TaskKind.KILL_TARGET, 1, TargetRule.PILLAGER_OR_RAVAGER));
	}

	private static Profile bossProfile(String name, int hits, int kills, TargetRule finale) {
		return profile(
				task(name + " Power", "Land 8 attacks.", TaskKind.DAMAGE_HIT, 8),
				task(name + " Guardian", "Defeat " + kills + " hostile mobs.", TaskKind.HOSTILE_KILL, kills),
				task("Relentless Legend", "Defeat " + (kills + 15) + " hostile mobs.", TaskKind.HOSTILE_KILL, kills + 15),
				task(name + " Legend", "Defeat the required boss.", TaskKind.KILL_TARGET, 1, finale));
	}

	private static Profile rideProfile(String name, int variant) {
		return profile(
				task("First Journey", "Follow your owner for 75 blocks.", TaskKind.FOLLOW_DISTANCE, 75),
				task("Trusted Mount", "Ride another " + (450 + variant * 100) + " blocks.", TaskKind.RIDE_DISTANCE, 450 + variant * 100),
				task("Road Companion", "Travel together for " + (900 + variant * 150) + " blocks.", TaskKind.FOLLOW_DISTANCE, 900 + variant * 150),
				task(name + " Explorer", "Ride " + (1800 + variant * 300) + " blocks.", TaskKind.RIDE_DISTANCE, 1800 + variant * 300));
	}

	private static Profile companionProfile(String name, int variant) {
		int first = 75;
		// Minutes are turned into ticks below, at 1200 ticks per minute, because BOND_TICKS
		// progress is counted per tick. For example, variant 1 needs 5 minutes, which is 6000
		// ticks.
		int minutes = 4 + variant;
		int longWalk = 500 + variant * 100;
		int finalMinutes = 12 + variant * 2;
		return profile(
				task(name + " Companion", "Follow your owner for " + first + " blocks.", TaskKind.FOLLOW_DISTANCE, first),
				task("Growing Trust", "Stay together for " + minutes + " minutes.", TaskKind.BOND_TICKS, minutes * 1200),
				task("Long Adventure", "Travel another " + longWalk + " blocks.", TaskKind.FOLLOW_DISTANCE, longWalk),
				task("Perfect Bond", "Stay together for " + finalMinutes + " minutes.", TaskKind.BOND_TICKS, finalMinutes * 1200));
	}

	/**
	 * Four definitions are passed, but the Profile constructor keeps only the first three.
	 */
	private static Profile profile(
			TaskDefinition a, TaskDefinition b, TaskDefinition c, TaskDefinition d) {
		return new Profile(List.of(a, b, c, d));
	}

	private static TaskDefinition task(String name, String description, TaskKind kind, int required) {
		return new TaskDefinition(name, description, kind, required);
	}

	private static TaskDefinition task(
			String name, String description, TaskKind kind, int required, TargetRule targetRule) {
		return new TaskDefinition(name, description, kind, required, targetRule);
	}

	/**
	 * Runs before every read of stage or progress in this class. It returns at once when the
	 * stored version is current, so repeat calls cost only that one check.
	 */
	public static void ensureMigrated(Mob mob) {
		if (!(mob instanceof TameDataHolder holder) || holder.universalTaming$getTaskDataVersion() >= DATA_VERSION) {
			return;
		}
		int oldVersion = holder.universalTaming$getTaskDataVersion();
		// The old stage is clamped to 0..3 so that bad saved values cannot give an out-of-range
		// slot later.
		int completed = Math.min(TASK_COUNT, Math.max(0, holder.universalTaming$getTaskStage()));
		// Equipment already sitting in an upgrade slot proves that the slot was unlocked. The
		// stage is raised to match, so migration never locks gear the pet already wears.
		if (TameHelper.getPetEquipment2(mob) != PetEquipmentType.NONE) {
			completed = Math.max(completed, 1);
		}
		if (TameHelper.getPetEquipment3(mob) != PetEquipmentType.NONE) {
			completed = Math.max(completed, 2);
		}
		if (TameHelper.getPetEquipment4(mob) != PetEquipmentType.NONE) {
			completed = TASK_COUNT;
		}
		// Only data from before any versioning carries the older single counter. Its value is
		// compared with the per-type thresholds to work out how many tasks were already done.
		if (oldVersion <= 0) {
			int legacy = legacyProgress(mob);
			int[] thresholds = legacyThresholds(mob);
			if (legacy >= thresholds[0]) completed = Math.max(completed, 1);
			if (legacy >= thresholds[1]) completed = Math.max(completed, 2);
			if (legacy >= thresholds[2]) completed = Math.max(completed, 3);
		}
		holder.universalTaming$setTaskStage(completed);
		// A finished slot gets its full requirement. An unfinished slot keeps its stored value,
		// capped at the requirement. For example, a stored 9 against a requirement of 5 becomes 5.
		holder.universalTaming$setTaskProgress1(completed >= 1 ? profile(mob).task(1).required() : Math.min(holder.universalTaming$getTaskProgress1(), profile(mob).task(1).required()));
		holder.universalTaming$setTaskProgress2(completed >= 2 ? profile(mob).task(2).required() : Math.min(holder.universalTaming$getTaskProgress2(), profile(mob).task(2).required()));
		holder.universalTaming$setTaskProgress3(completed >= 3 ? profile(mob).task(3).required() : Math.min(holder.universalTaming$getTaskProgress3(), profile(mob).task(3).required()));
		holder.universalTaming$setTaskProgress4(0);
		// Data saved before version 4 is reset on the dolphin's active task, so progress counted
		// under the dolphin's earlier rules does not carry over.
		if (oldVersion < 4 && path(mob).equals("dolphin") && completed < TASK_COUNT) {
			setProgress(mob, completed + 1, 0);
		}
		// Applies to every type, not only dolphins. Because the current DATA_VERSION is 5, the
		// dolphin branch above is always followed by this one.
		if (oldVersion < 5 && completed < TASK_COUNT) {
			// Reset the progress of the currently active task.
			setProgress(mob, completed + 1, 0);
		}
		// Written last, so the guard at the top skips everything above on later calls.
		holder.universalTaming$setTaskDataVersion(DATA_VERSION);
	}

	/**
	 * Picks the one counter from before versioning that belongs to the mob's family. The order of
	 * the tests must match legacyThresholds, so that the value and its limits use the same unit.
	 */
	private static int legacyProgress(Mob mob) {
		String path = path(mob);
		if (path.equals("chicken")) return TameHelper.getSpecialTaskProgress(mob);
		if (RIDEABLE.contains(path)) return TameHelper.getRiddenTicks(mob);
		if (TameHelper.isMiniBossPet(mob) || TameHelper.canAttackWithoutUpgrade(mob)) return TameHelper.getPetKillCount(mob);
		return TameHelper.getBondTicks(mob);
	}

	private static int[] legacyThresholds(Mob mob) {
		String path = path(mob);
		int variant = Math.floorMod(path.hashCode(), 4);
		if (path.equals("chicken")) return new int[]{10, 50, 200};
		// Rideable thresholds are ridden ticks. For example, variant 1 gives 3600, 12000 and
		// 36000, which is 3, 10 and 30 minutes.
		if (RIDEABLE.contains(path)) return new int[]{(2 + variant) * 1200, (8 + variant * 2) * 1200, (25 + variant * 5) * 1200};
		if (TameHelper.isMiniBossPet(mob)) return new int[]{20 + variant * 5, 80 + variant * 10, 200 + variant * 25};
		if (TameHelper.canAttackWithoutUpgrade(mob)) return new int[]{8 + variant * 2, 35 + variant * 5, 100 + variant * 20};
		return new int[]{(3 + variant) * 1200, (12 + variant * 3) * 1200, (40 + variant * 10) * 1200};
	}

	/**
	 * Returns 0 for a mob that does not hold task data, so that mob sees no tasks completed and
	 * only upgrade slot 1 open.
	 */
	public static int completedTasks(Mob mob) {
		ensureMigrated(mob);
		return mob instanceof TameDataHolder holder
				? Math.max(0, Math.min(TASK_COUNT, holder.universalTaming$getTaskStage())) : 0;
	}

	public static int activeTaskSlot(Mob mob) {
		int completed = completedTasks(mob);
		// 0 means no task is active because all three are done. Otherwise the next slot is active.
		// For example, 1 completed task makes slot 2 active.
		return completed >= TASK_COUNT ? 0 : completed + 1;
	}

	public static boolean isVisible(Mob mob, int slot) {
		if (slot < 1 || slot > TASK_COUNT) return false;
		// Completed slots and the one active slot can be seen, and later slots stay hidden. For
		// example, with 1 completed task, slots 1 and 2 are visible and slot 3 is not.
		return slot <= completedTasks(mob) + 1;
	}

	public static boolean isCompleted(Mob mob, int slot) {
		return slot >= 1 && slot <= completedTasks(mob);
	}

	/**
	 * Upgrade slot n needs n − 1 finished tasks, so slot 4 needs all three. Slot 1 is always open
	 * and unknown slots never are.
	 */
	public static boolean isUnlocked(Mob mob, int upgradeSlot) {
		return switch (upgradeSlot) {
			case 1 -> true;
			case 2 -> completedTasks(mob) >= 1;
			case 3 -> completedTasks(mob) >= 2;
			case 4 -> completedTasks(mob) >= TASK_COUNT;
			default -> false;
		};
	}

	/**
	 * Sets the stage directly. Progress for every slot up to completed is filled to its
	 * requirement, and progress for the rest is zeroed, so the stage and the stored numbers stay
	 * consistent. The result is then passed to PetDirectoryState.track.
	 */
	public static void setCompletedTasks(Mob mob, int completed) {
		if (!(mob instanceof TameDataHolder holder)) return;
		completed = Math.max(0, Math.min(TASK_COUNT, completed));
		// Migration runs before the overwrite, so its own resets cannot later undo the values
		// written here.
		ensureMigrated(mob);
		holder.universalTaming$setTaskDataVersion(DATA_VERSION);
		holder.universalTaming$setTaskStage(completed);
		Profile profile = profile(mob);
		for (int slot = 1; slot <= TASK_COUNT; slot++) {
			setProgress(mob, slot, slot <= completed ? profile.task(slot).required() : 0);
		}
		holder.universalTaming$setTaskProgress4(0);
		PetDirectoryState.track(mob);
	}

	public static TaskDefinition task(Mob mob, int slot) {
		return profile(mob).task(slot);
	}

	/**
	 * Slot 4 can be read even though profiles only use slots 1 to 3. ensureMigrated and
	 * setCompletedTasks keep it at 0.
	 */
	public static int progress(Mob mob, int slot) {
		ensureMigrated(mob);
		if (!(mob instanceof TameDataHolder holder)) return 0;
		return switch (slot) {
			case 1 -> holder.universalTaming$getTaskProgress1();
			case 2 -> holder.universalTaming$getTaskProgress2();
			case 3 -> holder.universalTaming$getTaskProgress3();
			case 4 -> holder.universalTaming$getTaskProgress4();
			default -> 0;
		};
	}

	private static void setProgress(Mob mob, int slot, int value) {
		if (!(mob instanceof TameDataHolder holder)) return;
		// Negative values are stored as 0. Slots outside 1..4 are ignored without an error.
		value = Math.max(0, value);
		switch (slot) {
			case 1 -> holder.universalTaming$setTaskProgress1(value);
			case 2 -> holder.universalTaming$setTaskProgress2(value);
			case 3 -> holder.universalTaming$setTaskProgress3(value);
			case 4 -> holder.universalTaming$setTaskProgress4(value);
			default -> { }
		}
	}

	public static String statusText(Mob mob, int slot) {
		if (!isVisible(mob, slot)) return "Locked";
		if (isCompleted(mob, slot)) return "Completed";
		return activeTaskSlot(mob) == slot ? "Active" : "Locked";
	}

	public static String taskText(Mob mob, int slot) {
		TaskDefinition definition = task(mob, slot);
		return "Task " + slot + ": " + definition.name();
	}

	public static String progressText(Mob mob, int slot) {
		TaskDefinition definition = task(mob, slot);
		// The shown progress is capped at the requirement. For a BOND_TICKS task with 3000 of 6000
		// ticks, this reads "2 min / 5 min" because of the whole-minute division in format.
		return format(definition.kind(), Math.min(progress(mob, slot), definition.required()))
				+ " / " + format(definition.kind(), definition.required());
	}

	private static String format(TaskKind kind, int value) {
		return switch (kind) {
			// Integer division rounds down to whole minutes. The max keeps a negative stored value
			// from showing as negative minutes.
			case BOND_TICKS -> Math.max(0, value / 1200) + " min";
			case FOLLOW_DISTANCE, RIDE_DISTANCE -> value + " blocks";
			default -> Integer.toString(value);
		};
	}

	/**
	 * The only path that raises progress. The event must come from a tamed mob on the server, and
	 * it is counted only when the active task's kind and target rule match. A hit on an owned
	 * target that the pet should not attack is never counted.
	 */
	public static void record(Mob mob, TaskKind kind, int amount, LivingEntity target) {
		if (mob == null || amount <= 0 || mob.level().isClientSide() || !TameHelper.isTamed(mob)) return;
		int slot = activeTaskSlot(mob);
		if (slot == 0) return;
		TaskDefinition definition = task(mob, slot);
		if (definition.kind() != kind || !matchesTarget(definition.targetRule(), target)) return;
		if (target != null && TameHelper.shouldNotAttackOwnedTarget(mob, target)) return;
		// Progress is capped at the requirement. For example, required 25, progress 24 and an
		// amount of 3 store 25, which completes the task.
		int next = Math.min(definition.required(), progress(mob, slot) + amount);
		setProgress(mob, slot, next);
		if (next >= definition.required()) completeCurrentTask(mob, slot, definition);
	}

	private static void completeCurrentTask(Mob mob, int slot, TaskDefinition definition) {
		// Advances only when this slot is the next one after the current stage. A second
		// completion for the same slot therefore cannot skip a stage or resend the message.
		if (!(mob instanceof TameDataHolder holder) || completedTasks(mob) != slot - 1) return;
		holder.universalTaming$setTaskStage(slot);
		UUID ownerUuid = TameHelper.getOwnerUuid(mob);
		// The stage has already been raised, so an owner who is offline or in another level only
		// misses the message.
		if (ownerUuid != null && mob.level() instanceof ServerLevel world) {
			Player owner = world.getPlayerByUUID(ownerUuid);
			if (owner != null) {
				String reward = slot == 1 ? "Upgrade Slot 2 unlocked." : slot == 2 ? "Upgrade Slot 3 unlocked." : "Epic Slot 4 unlocked.";
				PlayerMessageCompat.send(owner, Component.literal(mob.getName().getString() + " completed " + definition.name() + ". " + reward)
						.withStyle(slot == 3 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GREEN), false);
				// The advancement is only granted when slot 1 is finished, because that is when
				// upgrade slot 2 opens.
				if (slot == 1 && owner instanceof ServerPlayer serverOwner) {
					ModAdvancements.grant(serverOwner, "upgrade_slot_unlocked");
				}
			}
		}
	}

	/**
	 * Receives all three per-tick counters, but only the one that matches the active task's kind
	 * is recorded. The others are dropped.
	 */
	public static void recordTick(Mob mob, int bondTicks, int followBlocks, int rideBlocks) {
		int slot = activeTaskSlot(mob);
		if (slot == 0) return;
		TaskKind kind = task(mob, slot).kind();
		if (kind == TaskKind.BOND_TICKS && bondTicks > 0) record(mob, kind, bondTicks, null);
		else if (kind == TaskKind.FOLLOW_DISTANCE && followBlocks > 0) record(mob, kind, followBlocks, null);
		else if (kind == TaskKind.RIDE_DISTANCE && rideBlocks > 0) record(mob, kind, rideBlocks, null);
	}

	public static void recordEggLaid(Mob chicken) { record(chicken, TaskKind.EGG_LAID, 1, null); }
	public static void recordEggHit(Mob chicken, LivingEntity target) { record(chicken, TaskKind.EGG_HIT, 1, target); }
	public static void recordPollination(Bee bee) { record(bee, TaskKind.POLLINATE, 1, null); }
	public static void recordHoneyDelivery(Bee bee) { record(bee, TaskKind.HONEY_DELIVERY, 1, null); }
	/**
	 * Stings on non-hostile targets are not counted, even though STING_HIT tasks have no target
	 * rule.
	 */
	public static void recordSting(Bee bee, LivingEntity target) {
		if (isHostile(target)) record(bee, TaskKind.STING_HIT, 1, target);
	}

	/**
	 * Only works out the extra conditions the active kind needs. record then checks the kind, the
	 * target rule and the owned-target rule again.
	 */
	public static void recordDamage(LivingEntity victim, DamageSource source) {
		Mob pet = resolvePet(victim, source);
		if (pet == null || victim == pet || TameHelper.shouldNotAttackOwnedTarget(pet, victim)) return;
		int slot = activeTaskSlot(pet);
		if (slot == 0) return;
		TaskKind kind = task(pet, slot).kind();
		boolean projectile = source.getDirectEntity() instanceof Projectile;
		String sourcePath = source.getDirectEntity() == null ? "" : BuiltInRegistries.ENTITY_TYPE.getKey(source.getDirectEntity().getType()).getPath();
		// A blaze or ghast pet counts as dealing fire damage on any hit, whatever the damage
		// source. Fireballs and fireworks count for any pet.
		boolean fireProjectile = sourcePath.contains("fireball") || sourcePath.contains("firework") || path(pet).equals("blaze") || path(pet).equals("ghast");
		switch (kind) {
			case DAMAGE_HIT -> record(pet, kind, 1, victim);
			case PROJECTILE_HIT -> { if (projectile) record(pet, kind, 1, victim); }
			case FIREBALL_HIT -> { if (fireProjectile) record(pet, kind, 1, victim); }
			case IGNITE_HOSTILE -> { if (isHostile(victim) && (victim.isOnFire() || fireProjectile)) record(pet, kind, 1, victim); }
			case PROTECT_OWNER -> {
				UUID ownerUuid = TameHelper.getOwnerUuid(pet);
				if (ownerUuid != null && pet.level() instanceof ServerLevel world) {
					Player owner = world.getPlayerByUUID(ownerUuid);
					// Counts a hit on the mob that last hurt the owner, or on a mob currently
					// targeting the owner.
					if (owner != null && (owner.getLastHurtByMob() == victim || victim instanceof Mob targetMob && targetMob.getTarget() == owner)) {
						record(pet, kind, 1, victim);
					}
				}
			}
			default -> { }
		}
	}

	public static void recordKill(LivingEntity killed, DamageSource source) {
		Mob pet = resolvePet(killed, source);
		if (pet == null || killed == pet || TameHelper.shouldNotAttackOwnedTarget(pet, killed)) return;
		// Counted before the active-slot check, so the pet's kill total still grows after all
		// tasks are finished.
		TameHelper.addPetKill(pet);
		int slot = activeTaskSlot(pet);
		if (slot == 0) return;
		TaskKind kind = task(pet, slot).kind();
		boolean hostile = isHostile(killed);
		boolean projectile = source.getDirectEntity() instanceof Projectile;
		String sourcePath = source.getDirectEntity() == null ? "" : BuiltInRegistries.ENTITY_TYPE.getKey(source.getDirectEntity().getType()).getPath();
		boolean attackEgg = source.getDirectEntity() != null && source.getDirectEntity().entityTags().contains("tameeverymob:pet_attack_egg");
		boolean fire = sourcePath.contains("fireball") || killed.isOnFire() || path(pet).equals("blaze") || path(pet).equals("ghast");
		// Measured from where the pet stands when the target dies, not from where the projectile
		// was launched. A kill at 15 blocks or more qualifies.
		double distance = pet.distanceTo(killed);
		switch (kind) {
			case EGG_HOSTILE_KILL -> { if (hostile && attackEgg) record(pet, kind, 1, killed); }
			case HOSTILE_KILL -> { if (hostile) record(pet, kind, 1, killed); }
			case RANGED_HOSTILE_KILL -> { if (hostile && projectile) record(pet, kind, 1, killed); }
			case LONG_RANGE_KILL -> { if (projectile && distance >= 15.0D) record(pet, kind, 1, killed); }
			case FIRE_KILL -> { if (hostile && fire) record(pet, kind, 1, killed); }
			// Any kill is passed on. Whether the victim fits this task is decided by matchesTarget
			// inside record.
			case KILL_TARGET -> record(pet, kind, 1, killed);
			default -> { }
		}
	}

	/**
	 * Credits the damage to a pet in this order: the causing entity, the direct entity, then the
	 * owner of a projectile.
	 */
	private static Mob resolvePet(LivingEntity victim, DamageSource source) {
		if (source == null) return null;
		Entity attacker = source.getEntity();
		if (attacker instanceof Mob mob && TameHelper.isTamed(mob)) return mob;
		Entity direct = source.getDirectEntity();
		if (direct instanceof Mob mob && TameHelper.isTamed(mob)) return mob;
		if (direct instanceof Projectile projectile && projectile.getOwner() instanceof Mob mob && TameHelper.isTamed(mob)) return mob;
		// Fallback for damage whose message id contains "sonic". It credits the first tamed warden
		// within 32 blocks of the victim's bounding box that is targeting the victim, and returns
		// null if there is none.
		if (victim != null && source.getMsgId().toLowerCase(Locale.ROOT).contains("sonic") && victim.level() instanceof ServerLevel world) {
			return world.getEntitiesOfClass(Warden.class, victim.getBoundingBox().inflate(32.0),
					warden -> TameHelper.isTamed(warden) && warden.getTarget() == victim).stream().findFirst().orElse(null);
		}
		return null;
	}

	private static boolean matchesTarget(TargetRule rule, LivingEntity target) {
		if (rule == TargetRule.NONE) return true;
		// Any rule other than NONE needs a target, so tick and egg-laying events never count
		// toward KILL_TARGET tasks.
		if (target == null) return false;
		String path = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
		return switch (rule) {
			case IRON_GOLEM -> path.equals("iron_golem");
			case RAVAGER -> path.equals("ravager");
			case PILLAGER_OR_RAVAGER -> path.equals("pillager") || path.equals("ravager");
			case IRON_GOLEM_OR_RAVAGER -> path.equals("iron_golem") || path.equals("ravager");
			case CREEPER -> path.equals("creeper");
			case DROWNED -> path.equals("drowned");
			// Matched by class instead of registry path, so every subclass of AbstractFish counts.
			case FISH -> target instanceof AbstractFish;
			case WARDEN -> path.equals("warden");
			case ELDER_GUARDIAN -> path.equals("elder_guardian");
			case WITHER -> path.equals("wither");
			case NONE -> true;
		};
	}

	private static boolean isHostile(LivingEntity entity) {
		// Listed paths cover hostile mobs that are not Monster subclasses. A null entity is never
		// hostile.
		if (entity instanceof Monster) return true;
		if (entity == null) return false;
		String path = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath();
		return path.equals("slime") || path.equals("magma_cube") || path.equals("phantom") || path.equals("warden");
	}

	private static String path(Mob mob) {
		// Only the path is compared and the namespace is dropped, so an entity from another
		// namespace with the same path gets the same profile.
		return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
	}

	/**
	 * Turns a registry path into a display name. For example, "wither_skeleton" becomes "Wither
	 * Skeleton". Empty parts are skipped, so "a__b" becomes "A B" with a single space.
	 */
	private static String pretty(String path) {
		StringBuilder result = new StringBuilder();
		for (String part : path.toLowerCase(Locale.ROOT).split("_")) {
			if (part.isEmpty()) continue;
			if (!result.isEmpty()) result.append(' ');
			result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		return result.toString();
	}
}
